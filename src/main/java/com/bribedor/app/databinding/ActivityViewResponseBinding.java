/*
 * Gives typed access to the child views of the activity_view_response layout. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up the ten child views one
 * at a time, in the order the fields are declared, and stops at the first one that is absent. It
 * then throws a NullPointerException naming that view's id. The private constructor runs only
 * after all ten lookups succeed, so an instance never holds a partial set of views. All fields are
 * final, so a binding keeps pointing at the same views for its whole life.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_view_response with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityViewResponseBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which narrows the ViewBinding return type to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton closeButton;

  @NonNull
  public final TextView dateRangeTextView;

  @NonNull
  public final MaterialButton deleteButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final TextView portfolioTextView;

  @NonNull
  public final TextView priceTextView;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final TextView yourPriceTextView;

  /**
   * Private, so bind is the only way to build an instance, and bind passes views only after
   * checking each one for null; this is what makes the NonNull annotations hold.
   */
  private ActivityViewResponseBinding(@NonNull ScrollView rootView, @NonNull MaterialButton
      closeButton, @NonNull TextView dateRangeTextView, @NonNull MaterialButton deleteButton,
      @NonNull TextView descriptionTextView, @NonNull TextView portfolioTextView, @NonNull TextView
      priceTextView, @NonNull ImageView productImage, @NonNull TextView titleTextView, @NonNull
      FrameLayout topContainer, @NonNull TextView yourPriceTextView) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.dateRangeTextView = dateRangeTextView;
    this.deleteButton = deleteButton;
    this.descriptionTextView = descriptionTextView;
    this.portfolioTextView = portfolioTextView;
    this.priceTextView = priceTextView;
    this.productImage = productImage;
    this.titleTextView = titleTextView;
    this.topContainer = topContainer;
    this.yourPriceTextView = yourPriceTextView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the layout_ attributes on the layout's root tag are not turned into
    // layout params, so a caller who adds the root to a container later must set its own.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent is used only to build the
    // root's layout params. With true, inflate would return the parent, and bind would search the
    // wrong view.
    View root = inflater.inflate(R.layout.activity_view_response, parent, false);
    // Passing true with a null parent throws a NullPointerException at addView, so callers that
    // pass true must also pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewResponseBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup that ran last, so after a break it names the first view
    // that was not found.
    int id;
    missingId: {
      id = R.id.closeButton;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself, and it returns null when the root is not a ViewGroup, so a non-group root fails at
      // this first lookup.
      MaterialButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.dateRangeTextView;
      TextView dateRangeTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateRangeTextView == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      MaterialButton deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.descriptionTextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.portfolioTextView;
      TextView portfolioTextView = ViewBindings.findChildViewById(rootView, id);
      if (portfolioTextView == null) {
        break missingId;
      }

      id = R.id.priceTextView;
      TextView priceTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceTextView == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.yourPriceTextView;
      TextView yourPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (yourPriceTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a ScrollView; it is reached
      // only after every lookup has succeeded.
      return new ActivityViewResponseBinding((ScrollView) rootView, closeButton, dateRangeTextView,
          deleteButton, descriptionTextView, portfolioTextView, priceTextView, productImage,
          titleTextView, topContainer, yourPriceTextView);
    }
    // For example, if closeButton is found but dateRangeTextView is not, id is still
    // R.id.dateRangeTextView. The message then ends with com.bribedor.app:id/dateRangeTextView,
    // and the later lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Provides typed fields for the eight required views of the activity_main layout: a RecyclerView,
 * a ProgressBar, a TextView, two buttons, two containers and a BottomNavigationView. The inflate
 * overloads hand the inflated tree to bind, which checks the IDs in alphabetical order of field
 * name and throws for the first missing view, so any returned instance has all eight.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.button.MaterialButton;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_main with a LinearLayout root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final MaterialButton filter;

  @NonNull
  public final BottomNavigationView navView;

  @NonNull
  public final FrameLayout otherContainer;

  /**
   * A LinearLayout inside the tree, distinct from the root LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout productsContainer;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView zeroProduct;

  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton addButton,
      @NonNull MaterialButton filter, @NonNull BottomNavigationView navView, @NonNull FrameLayout
      otherContainer, @NonNull LinearLayout productsContainer, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull TextView zeroProduct) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.filter = filter;
    this.navView = navView;
    this.otherContainer = otherContainer;
    this.productsContainer = productsContainer;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.zeroProduct = zeroProduct;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent or attachment; the caller adds getRoot() where it belongs.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params, since attachToRoot is false; the flag below
    // decides attachment.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    // Needs a non-null parent whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // Failed lookups jump past the return to the throw, with id holding the failed ID. For
    // example, a layout lacking both filter and zeroProduct reports R.id.filter, because filter is
    // checked first.
    missingId: {
      id = R.id.addButton;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.filter;
      MaterialButton filter = ViewBindings.findChildViewById(rootView, id);
      if (filter == null) {
        break missingId;
      }

      // Looked up by R.id.nav_view, the only snake_case ID here; the field and local variable use
      // camel case.
      id = R.id.nav_view;
      BottomNavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.otherContainer;
      FrameLayout otherContainer = ViewBindings.findChildViewById(rootView, id);
      if (otherContainer == null) {
        break missingId;
      }

      id = R.id.productsContainer;
      LinearLayout productsContainer = ViewBindings.findChildViewById(rootView, id);
      if (productsContainer == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.zeroProduct;
      TextView zeroProduct = ViewBindings.findChildViewById(rootView, id);
      if (zeroProduct == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityMainBinding((LinearLayout) rootView, addButton, filter, navView,
          otherContainer, productsContainer, progressBar, recyclerView, zeroProduct);
    }
    // Converts the failing int ID to a name of the form package:id/entry for the message; for the
    // navigation bar the entry is nav_view, not navView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

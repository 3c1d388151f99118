/*
 * Connects the product detail layout to typed view references. `inflate` creates the view tree
 * from the layout resource and passes its root to `bind`. `bind` looks up eleven required ids one
 * after another: two buttons, eight text views and an image for the product's fields, plus a top
 * container. It returns a single holder only when every lookup succeeds, and otherwise throws with
 * the name of the first missing id. The holder's public final fields are then the direct handles
 * callers use to show a product and react to the two buttons.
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
 * Constructed solely by `bind` through the private constructor, so its fields always reference
 * views that existed in the bound tree.
 */
public final class ActivityProductDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton backButton;

  @NonNull
  public final TextView productCity;

  @NonNull
  public final TextView productDate;

  @NonNull
  public final TextView productDateStart;

  @NonNull
  public final TextView productDescription;

  /**
   * Despite its name this holds a `TextView`, the view whose id is `R.id.productId`, not a numeric
   * identifier.
   */
  @NonNull
  public final TextView productId;

  @NonNull
  public final ImageView productImage;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final TextView productTitle;

  @NonNull
  public final MaterialButton respondButton;

  @NonNull
  public final FrameLayout topContainer;

  /**
   * Copies the eleven views and the root into final fields; nothing reassigns them, so each
   * binding stays tied to one view tree.
   */
  private ActivityProductDetailBinding(@NonNull ScrollView rootView,
      @NonNull MaterialButton backButton, @NonNull TextView productCity,
      @NonNull TextView productDate, @NonNull TextView productDateStart,
      @NonNull TextView productDescription, @NonNull TextView productId,
      @NonNull ImageView productImage, @NonNull TextView productPrice,
      @NonNull TextView productTitle, @NonNull MaterialButton respondButton,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.productCity = productCity;
    this.productDate = productDate;
    this.productDateStart = productDateStart;
    this.productDescription = productDescription;
    this.productId = productId;
    this.productImage = productImage;
    this.productPrice = productPrice;
    this.productTitle = productTitle;
    this.respondButton = respondButton;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; root `layout_` attributes are not applied
    // as layout params in this case.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Handing `parent` to the inflater gives the root `LayoutParams` suited to that parent, and
    // `false` makes the call return the layout root itself, which `bind` needs.
    View root = inflater.inflate(R.layout.activity_product_detail, parent, false);
    // `attachToParent` true with a null `parent` throws at `addView`; a parent is required
    // whenever attachment is requested.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The order of checks decides which id is reported. For a layout missing both `productImage`
    // and `topContainer`, the first six lookups pass, the seventh fails, and `id` stays
    // `R.id.productImage`. Only that id is named in the exception, and `topContainer` is never
    // checked.
    missingId: {
      id = R.id.backButton;
      MaterialButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.productCity;
      TextView productCity = ViewBindings.findChildViewById(rootView, id);
      if (productCity == null) {
        break missingId;
      }

      id = R.id.productDate;
      TextView productDate = ViewBindings.findChildViewById(rootView, id);
      if (productDate == null) {
        break missingId;
      }

      id = R.id.productDateStart;
      TextView productDateStart = ViewBindings.findChildViewById(rootView, id);
      if (productDateStart == null) {
        break missingId;
      }

      id = R.id.productDescription;
      TextView productDescription = ViewBindings.findChildViewById(rootView, id);
      if (productDescription == null) {
        break missingId;
      }

      id = R.id.productId;
      TextView productId = ViewBindings.findChildViewById(rootView, id);
      if (productId == null) {
        break missingId;
      }

      id = R.id.productImage;
      ImageView productImage = ViewBindings.findChildViewById(rootView, id);
      if (productImage == null) {
        break missingId;
      }

      id = R.id.productPrice;
      TextView productPrice = ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = R.id.productTitle;
      TextView productTitle = ViewBindings.findChildViewById(rootView, id);
      if (productTitle == null) {
        break missingId;
      }

      id = R.id.respondButton;
      MaterialButton respondButton = ViewBindings.findChildViewById(rootView, id);
      if (respondButton == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only after eleven successful lookups; the `ScrollView` cast raises
      // `ClassCastException` for any other root type.
      return new ActivityProductDetailBinding((ScrollView) rootView, backButton, productCity,
          productDate, productDateStart, productDescription, productId, productImage, productPrice,
          productTitle, respondButton, topContainer);
    }
    // Converts the remembered int id into its resource name, so the thrown message reads as a view
    // name; callers see a `NullPointerException` for any missing required view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

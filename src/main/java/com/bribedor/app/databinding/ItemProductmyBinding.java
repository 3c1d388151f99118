/*
 * Gives typed access to the four child views of the item_productmy layout: an ImageView and three
 * TextViews under a LinearLayout root. Either inflate overload builds the tree and hands its root
 * to bind. bind looks up each view by id, in field order, among the root's descendants. The
 * private constructor runs only once all four are found; otherwise a NullPointerException names
 * the first missing id, and the cast of the root to LinearLayout can also throw
 * ClassCastException.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribedor.app.R;

/**
 * Wraps R.layout.item_productmy with a LinearLayout root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ItemProductmyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView productCityMy;

  @NonNull
  public final ImageView productImageMy;

  @NonNull
  public final TextView productPriceMy;

  @NonNull
  public final TextView productTitleMy;

  /**
   * productCityMy, productPriceMy and productTitleMy are all TextViews, so their order here must
   * match the call in bind; swapping two would compile and bind the wrong texts.
   */
  private ItemProductmyBinding(@NonNull LinearLayout rootView, @NonNull TextView productCityMy,
      @NonNull ImageView productImageMy, @NonNull TextView productPriceMy, @NonNull TextView
      productTitleMy) {
    this.rootView = rootView;
    this.productCityMy = productCityMy;
    this.productImageMy = productImageMy;
    this.productPriceMy = productPriceMy;
    this.productTitleMy = productTitleMy;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductmyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductmyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params; with attachToParent true it must not be
    // null, because it is added to by hand so that bind gets the inflated root.
    View root = inflater.inflate(R.layout.item_productmy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductmyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.productCityMy;
      // Returns null rather than throwing when the view is missing, which is what the break below
      // relies on.
      TextView productCityMy = ViewBindings.findChildViewById(rootView, id);
      if (productCityMy == null) {
        break missingId;
      }

      id = R.id.productImageMy;
      ImageView productImageMy = ViewBindings.findChildViewById(rootView, id);
      if (productImageMy == null) {
        break missingId;
      }

      id = R.id.productPriceMy;
      TextView productPriceMy = ViewBindings.findChildViewById(rootView, id);
      if (productPriceMy == null) {
        break missingId;
      }

      id = R.id.productTitleMy;
      TextView productTitleMy = ViewBindings.findChildViewById(rootView, id);
      if (productTitleMy == null) {
        break missingId;
      }

      return new ItemProductmyBinding((LinearLayout) rootView, productCityMy, productImageMy,
          productPriceMy, productTitleMy);
    }
    // For example, if productCityMy is found but productImageMy is not, id is R.id.productImageMy,
    // so the message names that id and the last two lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

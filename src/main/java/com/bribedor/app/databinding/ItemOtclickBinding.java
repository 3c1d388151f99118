/*
 * Gives typed access to the four child views of the item_otclick layout: one ImageView and three
 * TextViews under a LinearLayout root. Both inflate overloads create the tree and pass its root to
 * bind. bind finds each view by id among the root's descendants and throws a NullPointerException
 * naming the first id it cannot find. The private constructor is reached only when all four are
 * present, so every field of an instance is a live view.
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
 * Wraps R.layout.item_otclick with a LinearLayout root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ItemOtclickBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPortfolio;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUser;

  /**
   * The three TextView parameters share a type, so their order must match the order bind passes
   * them in; a swap would compile and show the wrong texts.
   */
  private ItemOtclickBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPortfolio,
      @NonNull TextView tvPrice, @NonNull TextView tvTitle, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.ivPortfolio = ivPortfolio;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemOtclickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemOtclickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the parent only shapes the layout params; when
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_otclick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemOtclickBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivPortfolio;
      // Searches the descendants of rootView only, so a view carrying this id on the root itself
      // is not found.
      ImageView ivPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (ivPortfolio == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUser;
      TextView tvUser = ViewBindings.findChildViewById(rootView, id);
      if (tvUser == null) {
        break missingId;
      }

      return new ItemOtclickBinding((LinearLayout) rootView, ivPortfolio, tvPrice, tvTitle, tvUser);
    }
    // If ivPortfolio and tvPrice are found but tvTitle is not, id is R.id.tvTitle and the message
    // names com.bribedor.app:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

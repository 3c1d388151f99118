/*
 * Gives typed access to the views of the `activity_otclick_detail` layout. `inflate` builds the
 * views from that resource and hands the root to `bind`. `bind` checks nine ids in a fixed order:
 * two buttons, an image, a container and five text views. It then wraps them with the root in one
 * holder. Callers read or fill those views through the public final fields, none of which can be
 * null, because `bind` throws rather than return an incomplete holder.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bribedor.app.R;

/**
 * Only `bind` creates instances, and only after every lookup has succeeded.
 */
public final class ActivityOtclickDetailBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnAccept;

  @NonNull
  public final Button btnReject;

  @NonNull
  public final ImageView ivPortfolio;

  @NonNull
  public final FrameLayout topContainer;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPortfolio;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUserContact;

  private ActivityOtclickDetailBinding(@NonNull ScrollView rootView, @NonNull Button btnAccept,
      @NonNull Button btnReject, @NonNull ImageView ivPortfolio,
      @NonNull FrameLayout topContainer, @NonNull TextView tvDescription,
      @NonNull TextView tvPortfolio, @NonNull TextView tvPrice, @NonNull TextView tvTitle,
      @NonNull TextView tvUserContact) {
    this.rootView = rootView;
    this.btnAccept = btnAccept;
    this.btnReject = btnReject;
    this.ivPortfolio = ivPortfolio;
    this.topContainer = topContainer;
    this.tvDescription = tvDescription;
    this.tvPortfolio = tvPortfolio;
    this.tvPrice = tvPrice;
    this.tvTitle = tvTitle;
    this.tvUserContact = tvUserContact;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOtclickDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching; `layout_` attributes on the root then get
    // no `LayoutParams` from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOtclickDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // `parent` is given so the root receives matching `LayoutParams`, while `false` keeps the
    // returned view the layout root that `bind` expects rather than the parent.
    View root = inflater.inflate(R.layout.activity_otclick_detail, parent, false);
    // A true flag with a null `parent` fails at `addView`, so callers must pass a parent whenever
    // they ask for attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOtclickDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // If `btnAccept` and `btnReject` are found but `ivPortfolio` is not, the block exits with `id`
    // equal to `R.id.ivPortfolio`, and the six later views are never searched for.
    missingId: {
      id = R.id.btnAccept;
      Button btnAccept = ViewBindings.findChildViewById(rootView, id);
      if (btnAccept == null) {
        break missingId;
      }

      id = R.id.btnReject;
      Button btnReject = ViewBindings.findChildViewById(rootView, id);
      if (btnReject == null) {
        break missingId;
      }

      id = R.id.ivPortfolio;
      ImageView ivPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (ivPortfolio == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPortfolio;
      TextView tvPortfolio = ViewBindings.findChildViewById(rootView, id);
      if (tvPortfolio == null) {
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

      id = R.id.tvUserContact;
      TextView tvUserContact = ViewBindings.findChildViewById(rootView, id);
      if (tvUserContact == null) {
        break missingId;
      }

      // All nine views were found by this point, so the constructor receives only non-null
      // arguments.
      return new ActivityOtclickDetailBinding((ScrollView) rootView, btnAccept, btnReject,
          ivPortfolio, topContainer, tvDescription, tvPortfolio, tvPrice, tvTitle, tvUserContact);
    }
    // `getResourceName` converts the int id into a name containing the entry, for example
    // `tvTitle`, so the exception points to the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

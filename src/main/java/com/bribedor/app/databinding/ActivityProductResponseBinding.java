/*
 * Binds the product response form layout to typed views. `inflate` creates the views from the
 * layout resource and passes the root to `bind`. `bind` finds eight required ids in order: three
 * text-entry fields, the layout wrapping the price field, two buttons, an image preview and a top
 * container. After all are found, it builds one holder that exposes them as public final fields. A
 * missing id stops binding with an exception that names that id, so no holder ever has an empty
 * field.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribedor.app.R;

/**
 * Only `bind` builds instances, via the private constructor, after every required view has been
 * located.
 */
public final class ActivityProductResponseBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText messageEditText;

  @NonNull
  public final TextInputEditText portfolioEditText;

  @NonNull
  public final TextInputEditText priceEditText;

  /**
   * The `TextInputLayout` with id `priceInput`, bound separately from `priceEditText`. The layout
   * must declare both ids, and callers can reach the wrapper, for example to set error or hint
   * text, as well as the field itself.
   */
  @NonNull
  public final TextInputLayout priceInput;

  @NonNull
  public final MaterialButton selectImageButton;

  @NonNull
  public final ImageView selectedImageView;

  @NonNull
  public final MaterialButton submitResponseButton;

  @NonNull
  public final FrameLayout topContainer;

  /**
   * Receives the eight views and the root exactly as `bind` found them and stores each in a final
   * field.
   */
  private ActivityProductResponseBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText messageEditText, @NonNull TextInputEditText portfolioEditText,
      @NonNull TextInputEditText priceEditText, @NonNull TextInputLayout priceInput,
      @NonNull MaterialButton selectImageButton, @NonNull ImageView selectedImageView,
      @NonNull MaterialButton submitResponseButton, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.messageEditText = messageEditText;
    this.portfolioEditText = portfolioEditText;
    this.priceEditText = priceEditText;
    this.priceInput = priceInput;
    this.selectImageButton = selectImageButton;
    this.selectedImageView = selectedImageView;
    this.submitResponseButton = submitResponseButton;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductResponseBinding inflate(@NonNull LayoutInflater inflater) {
    // Overload without a parent: the view is not attached, and root `layout_` attributes get no
    // `LayoutParams` from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductResponseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying `parent` yields `LayoutParams` matching it, while `false` keeps the return value
    // the form's root instead of the parent, which is the view `bind` takes.
    View root = inflater.inflate(R.layout.activity_product_response, parent, false);
    // When this flag is true, `parent` must not be null, because `addView` is invoked on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductResponseBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if the first three entry fields are present but `priceInput` is missing, `id` is
    // `R.id.priceInput` at the break, and the four remaining ids are skipped.
    missingId: {
      id = R.id.messageEditText;
      TextInputEditText messageEditText = ViewBindings.findChildViewById(rootView, id);
      if (messageEditText == null) {
        break missingId;
      }

      id = R.id.portfolioEditText;
      TextInputEditText portfolioEditText = ViewBindings.findChildViewById(rootView, id);
      if (portfolioEditText == null) {
        break missingId;
      }

      id = R.id.priceEditText;
      TextInputEditText priceEditText = ViewBindings.findChildViewById(rootView, id);
      if (priceEditText == null) {
        break missingId;
      }

      id = R.id.priceInput;
      TextInputLayout priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.selectImageButton;
      MaterialButton selectImageButton = ViewBindings.findChildViewById(rootView, id);
      if (selectImageButton == null) {
        break missingId;
      }

      id = R.id.selectedImageView;
      ImageView selectedImageView = ViewBindings.findChildViewById(rootView, id);
      if (selectedImageView == null) {
        break missingId;
      }

      id = R.id.submitResponseButton;
      MaterialButton submitResponseButton = ViewBindings.findChildViewById(rootView, id);
      if (submitResponseButton == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // All eight lookups succeeded here; a root other than `ScrollView` makes the cast throw
      // `ClassCastException`.
      return new ActivityProductResponseBinding((ScrollView) rootView, messageEditText,
          portfolioEditText, priceEditText, priceInput, selectImageButton, selectedImageView,
          submitResponseButton, topContainer);
    }
    // Looks up the name of the failing id, so the `NullPointerException` message identifies the
    // absent view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

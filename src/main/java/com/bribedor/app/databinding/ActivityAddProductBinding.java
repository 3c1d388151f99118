/*
 * Binds the add-product layout's views to typed fields in one pass. inflate builds the layout and
 * hands its root to bind. bind looks up each required view by id in a fixed order. It then either
 * constructs the binding with all of them or throws, naming the first id it could not find.
 * Callers reach the views through the public final fields and attach getRoot() where needed.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_add_product with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityAddProductBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot as a ScrollView, so callers need no cast.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText addressInput;

  @NonNull
  public final MaterialButton cancelButton;

  /**
   * categoryInput is a MaterialAutoCompleteTextView, the only text input here not typed as
   * TextInputEditText.
   */
  @NonNull
  public final MaterialAutoCompleteTextView categoryInput;

  @NonNull
  public final MaterialButton choosePhotoButton;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final TextInputEditText descriptionInput;

  @NonNull
  public final TextInputEditText endDateInput;

  @NonNull
  public final ImageView photoPreview;

  @NonNull
  public final TextInputEditText priceInput;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton publishButton;

  @NonNull
  public final TextInputEditText startDateInput;

  @NonNull
  public final MaterialButton takePhotoButton;

  @NonNull
  public final TextInputEditText titleInput;

  /**
   * topContainer is a FrameLayout found below the ScrollView root like every other field.
   */
  @NonNull
  public final FrameLayout topContainer;

  /**
   * Private, so instances come only from bind, which passes views already checked for null.
   */
  private ActivityAddProductBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText
      addressInput, @NonNull MaterialButton cancelButton, @NonNull MaterialAutoCompleteTextView
      categoryInput, @NonNull MaterialButton choosePhotoButton, @NonNull TextInputEditText
      cityInput, @NonNull TextInputEditText descriptionInput, @NonNull TextInputEditText
      endDateInput, @NonNull ImageView photoPreview, @NonNull TextInputEditText priceInput, @NonNull
      ProgressBar progressBar, @NonNull MaterialButton publishButton, @NonNull TextInputEditText
      startDateInput, @NonNull MaterialButton takePhotoButton, @NonNull TextInputEditText
      titleInput, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.addressInput = addressInput;
    this.cancelButton = cancelButton;
    this.categoryInput = categoryInput;
    this.choosePhotoButton = choosePhotoButton;
    this.cityInput = cityInput;
    this.descriptionInput = descriptionInput;
    this.endDateInput = endDateInput;
    this.photoPreview = photoPreview;
    this.priceInput = priceInput;
    this.progressBar = progressBar;
    this.publishButton = publishButton;
    this.startDateInput = startDateInput;
    this.takePhotoButton = takePhotoButton;
    this.titleInput = titleInput;
    this.topContainer = topContainer;
  }

  /**
   * Fulfils the ViewBinding contract by returning the same root the views were found in.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent nothing is attached, and the root's layout attributes are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView builds layout params for the
    // parent. The inflater still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.activity_add_product, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with null, this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also wraps a root inflated some other way. The cast in the constructor call throws
   * ClassCastException unless that root is a ScrollView.
   */
  @NonNull
  public static ActivityAddProductBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was missing.
    int id;
    // The labeled block lets a failed lookup jump past the constructor call to the shared error
    // path below.
    missingId: {
      id = R.id.addressInput;
      // findChildViewById searches the views below rootView, not rootView itself, and returns null
      // when none has the id.
      TextInputEditText addressInput = ViewBindings.findChildViewById(rootView, id);
      if (addressInput == null) {
        // The first missing view ends the search, so only one id is reported even if several are
        // absent.
        break missingId;
      }

      id = R.id.cancelButton;
      MaterialButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      MaterialAutoCompleteTextView categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.choosePhotoButton;
      MaterialButton choosePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (choosePhotoButton == null) {
        break missingId;
      }

      id = R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.descriptionInput;
      TextInputEditText descriptionInput = ViewBindings.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.endDateInput;
      TextInputEditText endDateInput = ViewBindings.findChildViewById(rootView, id);
      if (endDateInput == null) {
        break missingId;
      }

      id = R.id.photoPreview;
      ImageView photoPreview = ViewBindings.findChildViewById(rootView, id);
      if (photoPreview == null) {
        break missingId;
      }

      id = R.id.priceInput;
      TextInputEditText priceInput = ViewBindings.findChildViewById(rootView, id);
      if (priceInput == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.publishButton;
      MaterialButton publishButton = ViewBindings.findChildViewById(rootView, id);
      if (publishButton == null) {
        break missingId;
      }

      id = R.id.startDateInput;
      TextInputEditText startDateInput = ViewBindings.findChildViewById(rootView, id);
      if (startDateInput == null) {
        break missingId;
      }

      id = R.id.takePhotoButton;
      MaterialButton takePhotoButton = ViewBindings.findChildViewById(rootView, id);
      if (takePhotoButton == null) {
        break missingId;
      }

      id = R.id.titleInput;
      TextInputEditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The arguments follow the
      // constructor's parameter order.
      return new ActivityAddProductBinding((ScrollView) rootView, addressInput, cancelButton,
          categoryInput, choosePhotoButton, cityInput, descriptionInput, endDateInput, photoPreview,
          priceInput, progressBar, publishButton, startDateInput, takePhotoButton, titleInput,
          topContainer);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing view, for example one ending in id/photoPreview.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the edit-product layout's views to typed fields. inflate creates the layout and passes its
 * root to bind. bind fetches the fourteen required views by id, one after another, and fails on
 * the first one absent. Only when every view is found does it return a binding whose public fields
 * callers use directly.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_edit_product with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityEditProductBinding implements ViewBinding {
  /**
   * Stored privately and handed out by getRoot typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton btnCompleteWork;

  @NonNull
  public final MaterialButton btnContact;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etEndDate;

  @NonNull
  public final TextInputEditText etPrice;

  @NonNull
  public final TextInputEditText etStartDate;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final ImageView ivProduct;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * rvOtclicks is only found here; the binding gives it no layout manager or adapter.
   */
  @NonNull
  public final RecyclerView rvOtclicks;

  @NonNull
  public final FrameLayout topContainer;

  /**
   * tvStatus is a plain TextView, unlike the five TextInputEditText fields.
   */
  @NonNull
  public final TextView tvStatus;

  /**
   * Private, so the only way to get an instance is through bind, after every lookup succeeded.
   */
  private ActivityEditProductBinding(@NonNull ScrollView rootView, @NonNull MaterialButton
      btnCompleteWork, @NonNull MaterialButton btnContact, @NonNull MaterialButton btnDelete,
      @NonNull MaterialButton btnSave, @NonNull TextInputEditText etDescription, @NonNull
      TextInputEditText etEndDate, @NonNull TextInputEditText etPrice, @NonNull TextInputEditText
      etStartDate, @NonNull TextInputEditText etTitle, @NonNull ImageView ivProduct, @NonNull
      ProgressBar progressBar, @NonNull RecyclerView rvOtclicks, @NonNull FrameLayout topContainer,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.btnCompleteWork = btnCompleteWork;
    this.btnContact = btnContact;
    this.btnDelete = btnDelete;
    this.btnSave = btnSave;
    this.etDescription = etDescription;
    this.etEndDate = etEndDate;
    this.etPrice = etPrice;
    this.etStartDate = etStartDate;
    this.etTitle = etTitle;
    this.ivProduct = ivProduct;
    this.progressBar = progressBar;
    this.rvOtclicks = rvOtclicks;
    this.topContainer = topContainer;
    this.tvStatus = tvStatus;
  }

  /**
   * The ViewBinding root, the same view that bind searched.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProductBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the caller must add getRoot() to a window or
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProductBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params and is told not to attach. It
    // therefore returns the layout's root, which addView then attaches.
    View root = inflater.inflate(R.layout.activity_edit_product, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry these ids. The cast in the constructor call throws
   * ClassCastException if the root is not a ScrollView.
   */
  @NonNull
  public static ActivityEditProductBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after any break it still holds the id that was not found.
    int id;
    // Every failed lookup breaks out of this block, skipping the return and reaching the error
    // code after it.
    missingId: {
      id = R.id.btnCompleteWork;
      MaterialButton btnCompleteWork = ViewBindings.findChildViewById(rootView, id);
      if (btnCompleteWork == null) {
        break missingId;
      }

      id = R.id.btnContact;
      MaterialButton btnContact = ViewBindings.findChildViewById(rootView, id);
      if (btnContact == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etEndDate;
      TextInputEditText etEndDate = ViewBindings.findChildViewById(rootView, id);
      if (etEndDate == null) {
        break missingId;
      }

      id = R.id.etPrice;
      TextInputEditText etPrice = ViewBindings.findChildViewById(rootView, id);
      if (etPrice == null) {
        break missingId;
      }

      id = R.id.etStartDate;
      TextInputEditText etStartDate = ViewBindings.findChildViewById(rootView, id);
      if (etStartDate == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivProduct;
      ImageView ivProduct = ViewBindings.findChildViewById(rootView, id);
      if (ivProduct == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.rvOtclicks;
      // Each lookup is checked at once, so a missing RecyclerView is reported before the later ids
      // are searched.
      RecyclerView rvOtclicks = ViewBindings.findChildViewById(rootView, id);
      if (rvOtclicks == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // Reached only when all fourteen views were found, and the arguments follow the
      // constructor's order.
      return new ActivityEditProductBinding((ScrollView) rootView, btnCompleteWork, btnContact,
          btnDelete, btnSave, etDescription, etEndDate, etPrice, etStartDate, etTitle, ivProduct,
          progressBar, rvOtclicks, topContainer, tvStatus);
    }
    // getResourceName gives the readable package:type/name form of the failing id.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout lacking, say, tvStatus fails here with that id's name, not later at the first use
    // of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

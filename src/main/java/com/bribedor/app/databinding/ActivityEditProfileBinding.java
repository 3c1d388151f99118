/*
 * Gives typed access to the views of the activity_edit_profile layout. Both inflate overloads end
 * in bind, which looks up eleven required views below the root in alphabetical order of field
 * name. It then returns a populated instance or throws for the first view it cannot find. The
 * private constructor leaves inflate and bind as the only ways to get an instance.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_edit_profile with a LinearLayout root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityEditProfileBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, whose return type is narrowed from View to
   * LinearLayout so callers need no cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputEditText aboutEditText;

  @NonNull
  public final TextInputEditText cityEditText;

  @NonNull
  public final MaterialButton datePickerButton;

  @NonNull
  public final TextInputEditText firstNameEditText;

  /**
   * A plain android.widget.Spinner, so its value comes from the selected item, not from getText as
   * with the text fields.
   */
  @NonNull
  public final Spinner genderSpinner;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputEditText middleNameEditText;

  @NonNull
  public final TextInputEditText nicknameEditText;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Only stores references; the null checks have already happened in bind, its sole caller.
   */
  private ActivityEditProfileBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText
      aboutEditText, @NonNull TextInputEditText cityEditText, @NonNull MaterialButton
      datePickerButton, @NonNull TextInputEditText firstNameEditText, @NonNull Spinner
      genderSpinner, @NonNull TextInputEditText lastNameEditText, @NonNull TextInputEditText
      middleNameEditText, @NonNull TextInputEditText nicknameEditText, @NonNull TextInputEditText
      phoneEditText, @NonNull MaterialButton saveButton, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.aboutEditText = aboutEditText;
    this.cityEditText = cityEditText;
    this.datePickerButton = datePickerButton;
    this.firstNameEditText = firstNameEditText;
    this.genderSpinner = genderSpinner;
    this.lastNameEditText = lastNameEditText;
    this.middleNameEditText = middleNameEditText;
    this.nicknameEditText = nicknameEditText;
    this.phoneEditText = phoneEditText;
    this.saveButton = saveButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no layout params from a container, and the caller places
    // getRoot() itself, for example with setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets LayoutInflater build the root's layout params from it, while
    // attachToRoot stays false so attaching is decided by the flag below.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // When attachToParent is true, parent must be non-null since addView is called on it; the root
    // becomes its last child before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block to the error path, skipping the return,
    // with id still set to the failed ID. Example: if aboutEditText is found but cityEditText is
    // not, id is R.id.cityEditText and that view is named, even if later views are missing too.
    missingId: {
      id = R.id.aboutEditText;
      // findChildViewById returns null when no view below rootView has the ID; a view with that ID
      // but of another class fails with ClassCastException at this assignment.
      TextInputEditText aboutEditText = ViewBindings.findChildViewById(rootView, id);
      if (aboutEditText == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      TextInputEditText cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.datePickerButton;
      MaterialButton datePickerButton = ViewBindings.findChildViewById(rootView, id);
      if (datePickerButton == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      Spinner genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.middleNameEditText;
      TextInputEditText middleNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (middleNameEditText == null) {
        break missingId;
      }

      id = R.id.nicknameEditText;
      TextInputEditText nicknameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameEditText == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, otherwise this cast throws even when all eleven
      // children were found.
      return new ActivityEditProfileBinding((LinearLayout) rootView, aboutEditText, cityEditText,
          datePickerButton, firstNameEditText, genderSpinner, lastNameEditText, middleNameEditText,
          nicknameEditText, phoneEditText, saveButton, toolbar);
    }
    // getResourceName turns the int into a readable name of the form package:id/entry, such as one
    // ending in id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

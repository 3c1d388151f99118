/*
 * Gives typed access to the 23 required views of the activity_register layout. These are nine
 * TextInputEditText fields, nine TextInputLayout fields, four MaterialAutoCompleteTextView fields
 * and a register button. The inflate overloads feed the inflated tree to bind, which checks each
 * ID below a ScrollView root in alphabetical order of field name and throws for the first missing
 * one. Every field is looked up separately from the root, so bind confirms that each view exists
 * but not how the views are nested.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_register with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityRegisterBinding implements ViewBinding {
  /**
   * ScrollView allows one direct child, so all 23 views are found inside that child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextInputEditText birthDateEditText;

  /**
   * A TextInputLayout; in the Material library, errors, hints and helper text are set on this kind
   * of container, while typed text is read from a TextInputEditText.
   */
  @NonNull
  public final TextInputLayout birthDateInput;

  /**
   * A MaterialAutoCompleteTextView rather than a TextInputEditText, so it can show a dropdown of
   * suggestions from an adapter; its current text is still read with getText.
   */
  @NonNull
  public final MaterialAutoCompleteTextView cityEditText;

  @NonNull
  public final TextInputEditText confirmPasswordEditText;

  @NonNull
  public final TextInputLayout confirmPasswordInput;

  @NonNull
  public final MaterialAutoCompleteTextView countryEditText;

  @NonNull
  public final TextInputEditText emailEditText;

  @NonNull
  public final TextInputLayout emailInput;

  @NonNull
  public final TextInputEditText firstNameEditText;

  @NonNull
  public final TextInputLayout firstNameInput;

  @NonNull
  public final TextInputLayout genderInputLayout;

  /**
   * Despite its name this is a MaterialAutoCompleteTextView, not a Spinner as in
   * ActivityEditProfileBinding, so the chosen value is its text rather than a selected item
   * position.
   */
  @NonNull
  public final MaterialAutoCompleteTextView genderSpinner;

  @NonNull
  public final TextInputEditText lastNameEditText;

  @NonNull
  public final TextInputLayout lastNameInput;

  /**
   * The only TextInputEditText without a TextInputLayout field named after it, so callers have no
   * wrapper field for it.
   */
  @NonNull
  public final TextInputEditText middleNameEditText;

  @NonNull
  public final TextInputEditText passwordEditText;

  @NonNull
  public final TextInputLayout passwordInput;

  @NonNull
  public final TextInputEditText phoneEditText;

  @NonNull
  public final TextInputLayout phoneInput;

  @NonNull
  public final MaterialAutoCompleteTextView regionEditText;

  @NonNull
  public final MaterialButton registerButton;

  @NonNull
  public final TextInputEditText usernameEditText;

  @NonNull
  public final TextInputLayout usernameInput;

  /**
   * Private; bind is its only caller and passes all 23 views already checked against null.
   */
  private ActivityRegisterBinding(@NonNull ScrollView rootView, @NonNull TextInputEditText
      birthDateEditText, @NonNull TextInputLayout birthDateInput, @NonNull
      MaterialAutoCompleteTextView cityEditText, @NonNull TextInputEditText confirmPasswordEditText,
      @NonNull TextInputLayout confirmPasswordInput, @NonNull MaterialAutoCompleteTextView
      countryEditText, @NonNull TextInputEditText emailEditText, @NonNull TextInputLayout
      emailInput, @NonNull TextInputEditText firstNameEditText, @NonNull TextInputLayout
      firstNameInput, @NonNull TextInputLayout genderInputLayout, @NonNull
      MaterialAutoCompleteTextView genderSpinner, @NonNull TextInputEditText lastNameEditText,
      @NonNull TextInputLayout lastNameInput, @NonNull TextInputEditText middleNameEditText,
      @NonNull TextInputEditText passwordEditText, @NonNull TextInputLayout passwordInput, @NonNull
      TextInputEditText phoneEditText, @NonNull TextInputLayout phoneInput, @NonNull
      MaterialAutoCompleteTextView regionEditText, @NonNull MaterialButton registerButton, @NonNull
      TextInputEditText usernameEditText, @NonNull TextInputLayout usernameInput) {
    this.rootView = rootView;
    this.birthDateEditText = birthDateEditText;
    this.birthDateInput = birthDateInput;
    this.cityEditText = cityEditText;
    this.confirmPasswordEditText = confirmPasswordEditText;
    this.confirmPasswordInput = confirmPasswordInput;
    this.countryEditText = countryEditText;
    this.emailEditText = emailEditText;
    this.emailInput = emailInput;
    this.firstNameEditText = firstNameEditText;
    this.firstNameInput = firstNameInput;
    this.genderInputLayout = genderInputLayout;
    this.genderSpinner = genderSpinner;
    this.lastNameEditText = lastNameEditText;
    this.lastNameInput = lastNameInput;
    this.middleNameEditText = middleNameEditText;
    this.passwordEditText = passwordEditText;
    this.passwordInput = passwordInput;
    this.phoneEditText = phoneEditText;
    this.phoneInput = phoneInput;
    this.regionEditText = regionEditText;
    this.registerButton = registerButton;
    this.usernameEditText = usernameEditText;
    this.usernameInput = usernameInput;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the ScrollView root gets no parent layout params until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here even when a parent is given, so the parent only supplies layout
    // params and attaching is left to the flag below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    // Requires a non-null parent when attachToParent is true, since addView is called on it after
    // inflation.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so a layout that fails binding may already be attached
    // to parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static ActivityRegisterBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched so the error path can still name it after the block is left.
    int id;
    // Each null result breaks out to the throw below, skipping the constructor call. Example: if
    // emailInput and phoneInput are both absent, the checks pass birthDateEditText through
    // emailEditText and stop at emailInput with id equal to R.id.emailInput. phoneInput is never
    // looked at.
    missingId: {
      id = R.id.birthDateEditText;
      // findChildViewById returns null only when no view below rootView has the ID; a match of
      // another class fails with ClassCastException at this assignment instead of reaching the
      // null check.
      TextInputEditText birthDateEditText = ViewBindings.findChildViewById(rootView, id);
      if (birthDateEditText == null) {
        break missingId;
      }

      id = R.id.birthDateInput;
      // Searched from the root again rather than from birthDateEditText, so this check does not
      // depend on how the two views are nested.
      TextInputLayout birthDateInput = ViewBindings.findChildViewById(rootView, id);
      if (birthDateInput == null) {
        break missingId;
      }

      id = R.id.cityEditText;
      MaterialAutoCompleteTextView cityEditText = ViewBindings.findChildViewById(rootView, id);
      if (cityEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordEditText;
      TextInputEditText confirmPasswordEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordEditText == null) {
        break missingId;
      }

      id = R.id.confirmPasswordInput;
      TextInputLayout confirmPasswordInput = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordInput == null) {
        break missingId;
      }

      id = R.id.countryEditText;
      MaterialAutoCompleteTextView countryEditText = ViewBindings.findChildViewById(rootView, id);
      if (countryEditText == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      TextInputEditText emailEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.emailInput;
      TextInputLayout emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.firstNameEditText;
      TextInputEditText firstNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstNameEditText == null) {
        break missingId;
      }

      id = R.id.firstNameInput;
      TextInputLayout firstNameInput = ViewBindings.findChildViewById(rootView, id);
      if (firstNameInput == null) {
        break missingId;
      }

      id = R.id.genderInputLayout;
      TextInputLayout genderInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderInputLayout == null) {
        break missingId;
      }

      id = R.id.genderSpinner;
      MaterialAutoCompleteTextView genderSpinner = ViewBindings.findChildViewById(rootView, id);
      if (genderSpinner == null) {
        break missingId;
      }

      id = R.id.lastNameEditText;
      TextInputEditText lastNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (lastNameEditText == null) {
        break missingId;
      }

      id = R.id.lastNameInput;
      TextInputLayout lastNameInput = ViewBindings.findChildViewById(rootView, id);
      if (lastNameInput == null) {
        break missingId;
      }

      id = R.id.middleNameEditText;
      TextInputEditText middleNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (middleNameEditText == null) {
        break missingId;
      }

      id = R.id.passwordEditText;
      TextInputEditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      TextInputLayout passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.phoneEditText;
      TextInputEditText phoneEditText = ViewBindings.findChildViewById(rootView, id);
      if (phoneEditText == null) {
        break missingId;
      }

      id = R.id.phoneInput;
      TextInputLayout phoneInput = ViewBindings.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.regionEditText;
      MaterialAutoCompleteTextView regionEditText = ViewBindings.findChildViewById(rootView, id);
      if (regionEditText == null) {
        break missingId;
      }

      id = R.id.registerButton;
      MaterialButton registerButton = ViewBindings.findChildViewById(rootView, id);
      if (registerButton == null) {
        break missingId;
      }

      id = R.id.usernameEditText;
      TextInputEditText usernameEditText = ViewBindings.findChildViewById(rootView, id);
      if (usernameEditText == null) {
        break missingId;
      }

      id = R.id.usernameInput;
      TextInputLayout usernameInput = ViewBindings.findChildViewById(rootView, id);
      if (usernameInput == null) {
        break missingId;
      }

      // The root must be a ScrollView; otherwise this cast throws ClassCastException even though
      // all 23 views were found.
      return new ActivityRegisterBinding((ScrollView) rootView, birthDateEditText, birthDateInput,
          cityEditText, confirmPasswordEditText, confirmPasswordInput, countryEditText,
          emailEditText, emailInput, firstNameEditText, firstNameInput, genderInputLayout,
          genderSpinner, lastNameEditText, lastNameInput, middleNameEditText, passwordEditText,
          passwordInput, phoneEditText, phoneInput, regionEditText, registerButton,
          usernameEditText, usernameInput);
    }
    // getResourceName maps the failed int ID to package:id/entry, for example one ending in
    // id/emailInput in the case traced above.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so nothing forces a catch at call sites. The message holds only the first missing
    // ID, so once that view is added to the layout, the next absent one may be reported.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Maps the activity_filter layout onto nine final fields: five text inputs, apply and clear
 * buttons, a notifications switch and a top container. The inflate overloads call bind, which
 * searches below a ScrollView root for each ID in alphabetical order of field name. bind throws
 * for the first ID not found, so a partly bound instance never exists.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_filter with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityFilterBinding implements ViewBinding {
  /**
   * A ScrollView holds at most one direct child, so every view bound below is found inside that
   * child.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialButton applyButton;

  @NonNull
  public final TextInputEditText categoryInput;

  @NonNull
  public final TextInputEditText cityInput;

  @NonNull
  public final MaterialButton clearButton;

  @NonNull
  public final TextInputEditText jobTitleInput;

  /**
   * A SwitchMaterial, so its state is read with isChecked rather than as text.
   */
  @NonNull
  public final SwitchMaterial notificationsSwitch;

  /**
   * priceFromInput and priceToInput are plain text inputs; nothing in this class parses or
   * compares the two values.
   */
  @NonNull
  public final TextInputEditText priceFromInput;

  @NonNull
  public final TextInputEditText priceToInput;

  /**
   * The only ViewGroup among the nine bound fields; the others are single widgets.
   */
  @NonNull
  public final FrameLayout topContainer;

  private ActivityFilterBinding(@NonNull ScrollView rootView, @NonNull MaterialButton applyButton,
      @NonNull TextInputEditText categoryInput, @NonNull TextInputEditText cityInput, @NonNull
      MaterialButton clearButton, @NonNull TextInputEditText jobTitleInput, @NonNull SwitchMaterial
      notificationsSwitch, @NonNull TextInputEditText priceFromInput, @NonNull TextInputEditText
      priceToInput, @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.applyButton = applyButton;
    this.categoryInput = categoryInput;
    this.cityInput = cityInput;
    this.clearButton = clearButton;
    this.jobTitleInput = jobTitleInput;
    this.notificationsSwitch = notificationsSwitch;
    this.priceFromInput = priceFromInput;
    this.priceToInput = priceToInput;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller attaches getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params because attachToRoot is false; attaching
    // waits for the flag below.
    View root = inflater.inflate(R.layout.activity_filter, parent, false);
    // attachToParent may only be true with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw after the block with id left at that view's ID. For
    // example, if applyButton is present but categoryInput is not, id is R.id.categoryInput and
    // the later views are never searched.
    missingId: {
      id = R.id.applyButton;
      MaterialButton applyButton = ViewBindings.findChildViewById(rootView, id);
      if (applyButton == null) {
        break missingId;
      }

      id = R.id.categoryInput;
      TextInputEditText categoryInput = ViewBindings.findChildViewById(rootView, id);
      if (categoryInput == null) {
        break missingId;
      }

      id = R.id.cityInput;
      TextInputEditText cityInput = ViewBindings.findChildViewById(rootView, id);
      if (cityInput == null) {
        break missingId;
      }

      id = R.id.clearButton;
      MaterialButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.jobTitleInput;
      TextInputEditText jobTitleInput = ViewBindings.findChildViewById(rootView, id);
      if (jobTitleInput == null) {
        break missingId;
      }

      id = R.id.notificationsSwitch;
      SwitchMaterial notificationsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (notificationsSwitch == null) {
        break missingId;
      }

      id = R.id.priceFromInput;
      TextInputEditText priceFromInput = ViewBindings.findChildViewById(rootView, id);
      if (priceFromInput == null) {
        break missingId;
      }

      id = R.id.priceToInput;
      TextInputEditText priceToInput = ViewBindings.findChildViewById(rootView, id);
      if (priceToInput == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Casting the root to ScrollView throws ClassCastException for any other root type, even
      // after all children were found.
      return new ActivityFilterBinding((ScrollView) rootView, applyButton, categoryInput, cityInput,
          clearButton, jobTitleInput, notificationsSwitch, priceFromInput, priceToInput,
          topContainer);
    }
    // getResourceName gives the missing ID as package:id/entry, which is appended to the message
    // below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

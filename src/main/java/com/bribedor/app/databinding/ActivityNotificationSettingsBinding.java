/*
 * Binds the notification settings layout to typed view references. `inflate` builds the views from
 * the layout resource and passes the root to `bind`. `bind` looks up nine required children by id
 * in a fixed order: a progress bar, a save button, five switches, a toolbar and a top container.
 * When all are found, it wraps them with the root in one holder whose public final fields give
 * direct access to each view. If the layout lacks any of those ids, `bind` throws instead of
 * returning a partly filled holder.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribedor.app.R;

/**
 * Instances are created only inside `bind`, through the private constructor, so every field refers
 * to a view that was present when binding ran.
 */
public final class ActivityNotificationSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final MaterialButton saveButton;

  @NonNull
  public final SwitchCompat switchCheer;

  @NonNull
  public final SwitchCompat switchNewEnter;

  @NonNull
  public final SwitchCompat switchNewJob;

  @NonNull
  public final SwitchCompat switchService;

  @NonNull
  public final SwitchCompat switchSound;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final FrameLayout topContainer;

  /**
   * Stores the views exactly as `bind` found them; because the constructor is private, no caller
   * can pass nulls into it.
   */
  private ActivityNotificationSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull MaterialButton saveButton,
      @NonNull SwitchCompat switchCheer, @NonNull SwitchCompat switchNewEnter,
      @NonNull SwitchCompat switchNewJob, @NonNull SwitchCompat switchService,
      @NonNull SwitchCompat switchSound, @NonNull Toolbar toolbar,
      @NonNull FrameLayout topContainer) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.saveButton = saveButton;
    this.switchCheer = switchCheer;
    this.switchNewEnter = switchNewEnter;
    this.switchNewJob = switchNewJob;
    this.switchService = switchService;
    this.switchSound = switchSound;
    this.toolbar = toolbar;
    this.topContainer = topContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build `LayoutParams` from, so `layout_`
    // attributes on the root are not turned into layout params, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing `parent` lets the inflater create `LayoutParams` of the parent's kind for the root.
    // Passing `false` makes `inflate` return the inflated root rather than `parent`, which is the
    // view `bind` must receive.
    View root = inflater.inflate(R.layout.activity_notification_settings, parent, false);
    // `attachToParent` set to true requires a non-null `parent`, since `addView` is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Example: if `progressBar` is found but `saveButton` is not, `id` holds `R.id.saveButton` at
    // the break. The remaining seven views are never looked up, and the exception names
    // `saveButton`.
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.saveButton;
      MaterialButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.switchCheer;
      SwitchCompat switchCheer = ViewBindings.findChildViewById(rootView, id);
      if (switchCheer == null) {
        break missingId;
      }

      id = R.id.switchNewEnter;
      SwitchCompat switchNewEnter = ViewBindings.findChildViewById(rootView, id);
      if (switchNewEnter == null) {
        break missingId;
      }

      id = R.id.switchNewJob;
      SwitchCompat switchNewJob = ViewBindings.findChildViewById(rootView, id);
      if (switchNewJob == null) {
        break missingId;
      }

      id = R.id.switchService;
      SwitchCompat switchService = ViewBindings.findChildViewById(rootView, id);
      if (switchService == null) {
        break missingId;
      }

      id = R.id.switchSound;
      SwitchCompat switchSound = ViewBindings.findChildViewById(rootView, id);
      if (switchSound == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      FrameLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeeded; the cast throws `ClassCastException` if the
      // root is not a `LinearLayout`.
      return new ActivityNotificationSettingsBinding((LinearLayout) rootView, progressBar,
          saveButton, switchCheer, switchNewEnter, switchNewJob, switchService, switchSound,
          toolbar, topContainer);
    }
    // Turns the numeric id into its full resource name so the message identifies the view by name
    // rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

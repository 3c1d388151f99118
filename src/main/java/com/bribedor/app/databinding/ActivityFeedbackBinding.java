/*
 * Binds the six required views of the activity_feedback layout to final fields: four text inputs,
 * a send button and a toolbar. The inflate overloads delegate to bind, which checks the views in
 * alphabetical order of field name and throws for the first missing one, so a returned instance is
 * always complete.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.bribedor.app.R;

/**
 * Wraps R.layout.activity_feedback with a LinearLayout root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class ActivityFeedbackBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the four TextInputEditText fields is found by its own search from the root; bind does
   * not check where in the tree each one sits.
   */
  @NonNull
  public final TextInputEditText feedbackEmail;

  @NonNull
  public final TextInputEditText feedbackName;

  @NonNull
  public final TextInputEditText feedbackText;

  @NonNull
  public final TextInputEditText feedbackTitle;

  @NonNull
  public final MaterialButton sendButton;

  @NonNull
  public final Toolbar toolbar;

  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText
      feedbackEmail, @NonNull TextInputEditText feedbackName, @NonNull TextInputEditText
      feedbackText, @NonNull TextInputEditText feedbackTitle, @NonNull MaterialButton sendButton,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.feedbackEmail = feedbackEmail;
    this.feedbackName = feedbackName;
    this.feedbackText = feedbackText;
    this.feedbackTitle = feedbackTitle;
    this.sendButton = sendButton;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, leaving placement of getRoot() to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given, so the parent only supplies layout params
    // here and attachment happens below.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // On any failed lookup, control leaves this block for the throw below. For example, if
    // feedbackEmail and sendButton are both missing, id is R.id.feedbackEmail and only that one is
    // named.
    missingId: {
      id = R.id.feedbackEmail;
      TextInputEditText feedbackEmail = ViewBindings.findChildViewById(rootView, id);
      if (feedbackEmail == null) {
        break missingId;
      }

      id = R.id.feedbackName;
      TextInputEditText feedbackName = ViewBindings.findChildViewById(rootView, id);
      if (feedbackName == null) {
        break missingId;
      }

      id = R.id.feedbackText;
      TextInputEditText feedbackText = ViewBindings.findChildViewById(rootView, id);
      if (feedbackText == null) {
        break missingId;
      }

      id = R.id.feedbackTitle;
      TextInputEditText feedbackTitle = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitle == null) {
        break missingId;
      }

      id = R.id.sendButton;
      MaterialButton sendButton = ViewBindings.findChildViewById(rootView, id);
      if (sendButton == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all six children
      // were found.
      return new ActivityFeedbackBinding((LinearLayout) rootView, feedbackEmail, feedbackName,
          feedbackText, feedbackTitle, sendButton, toolbar);
    }
    // id still holds the first missing view's ID, which getResourceName turns into a name of the
    // form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

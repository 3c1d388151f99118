/*
 * Gives typed access to the sixteen child views of the fragment_profile layout: ten TextViews,
 * four MaterialButtons, a ProgressBar and an ImageView. Both inflate overloads hand the inflated
 * root to bind. bind looks the views up one by one, in the order the fields are declared, and
 * gives up at the first that is absent, throwing a NullPointerException that names it. The private
 * constructor runs only once all sixteen are found and the root has been cast to ScrollView, so an
 * instance never exists with part of its views.
 */
package com.bribedor.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.bribedor.app.R;

/**
 * Wraps R.layout.fragment_profile with a ScrollView root. Every view field is required and is non-null
 * once an instance exists.
 */
public final class FragmentProfileBinding implements ViewBinding {
  /**
   * Private; getRoot exposes it typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView about;

  @NonNull
  public final TextView birthDate;

  @NonNull
  public final TextView city;

  @NonNull
  public final MaterialButton editProfileButton;

  @NonNull
  public final TextView email;

  @NonNull
  public final MaterialButton feedbackButton;

  @NonNull
  public final TextView fullName;

  @NonNull
  public final TextView gender;

  @NonNull
  public final TextView lastLogin;

  @NonNull
  public final MaterialButton logoutButton;

  @NonNull
  public final MaterialButton notificationsButton;

  @NonNull
  public final TextView phone;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView userId;

  @NonNull
  public final ImageView userPhoto;

  @NonNull
  public final TextView username;

  /**
   * Parameters come in the same order in which bind finds the views. Keep the two in step when
   * adding a view: ten parameters share the TextView type, so swapping two of them would still
   * compile and silently bind the wrong views.
   */
  private FragmentProfileBinding(@NonNull ScrollView rootView, @NonNull TextView about, @NonNull
      TextView birthDate, @NonNull TextView city, @NonNull MaterialButton editProfileButton,
      @NonNull TextView email, @NonNull MaterialButton feedbackButton, @NonNull TextView fullName,
      @NonNull TextView gender, @NonNull TextView lastLogin, @NonNull MaterialButton logoutButton,
      @NonNull MaterialButton notificationsButton, @NonNull TextView phone, @NonNull ProgressBar
      progressBar, @NonNull TextView userId, @NonNull ImageView userPhoto, @NonNull TextView
      username) {
    this.rootView = rootView;
    this.about = about;
    this.birthDate = birthDate;
    this.city = city;
    this.editProfileButton = editProfileButton;
    this.email = email;
    this.feedbackButton = feedbackButton;
    this.fullName = fullName;
    this.gender = gender;
    this.lastLogin = lastLogin;
    this.logoutButton = logoutButton;
    this.notificationsButton = notificationsButton;
    this.phone = phone;
    this.progressBar = progressBar;
    this.userId = userId;
    this.userPhoto = userPhoto;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attachToParent false: the root's layout_ attributes are
    // not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; the root is added by hand below, so bind always
    // receives the inflated ScrollView rather than the parent.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    // attachToParent true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // Updated before every lookup, so after a break it holds the id of the first view that is
    // missing.
    int id;
    missingId: {
      id = R.id.about;
      // The lookup covers the root's descendants but not the root itself, and yields null for
      // every id when the root is not a ViewGroup.
      TextView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      id = R.id.birthDate;
      TextView birthDate = ViewBindings.findChildViewById(rootView, id);
      if (birthDate == null) {
        break missingId;
      }

      id = R.id.city;
      TextView city = ViewBindings.findChildViewById(rootView, id);
      if (city == null) {
        break missingId;
      }

      id = R.id.editProfileButton;
      MaterialButton editProfileButton = ViewBindings.findChildViewById(rootView, id);
      if (editProfileButton == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.feedbackButton;
      MaterialButton feedbackButton = ViewBindings.findChildViewById(rootView, id);
      if (feedbackButton == null) {
        break missingId;
      }

      id = R.id.fullName;
      TextView fullName = ViewBindings.findChildViewById(rootView, id);
      if (fullName == null) {
        break missingId;
      }

      id = R.id.gender;
      TextView gender = ViewBindings.findChildViewById(rootView, id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.lastLogin;
      TextView lastLogin = ViewBindings.findChildViewById(rootView, id);
      if (lastLogin == null) {
        break missingId;
      }

      id = R.id.logoutButton;
      MaterialButton logoutButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.notificationsButton;
      MaterialButton notificationsButton = ViewBindings.findChildViewById(rootView, id);
      if (notificationsButton == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // The generic return is checked against the declared type on assignment, so a view with this
      // id that is not a ProgressBar throws ClassCastException here instead of breaking out.
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.userId;
      TextView userId = ViewBindings.findChildViewById(rootView, id);
      if (userId == null) {
        break missingId;
      }

      id = R.id.userPhoto;
      ImageView userPhoto = ViewBindings.findChildViewById(rootView, id);
      if (userPhoto == null) {
        break missingId;
      }

      id = R.id.username;
      TextView username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The ScrollView cast runs last and throws ClassCastException if the layout's root is some
      // other type.
      return new FragmentProfileBinding((ScrollView) rootView, about, birthDate, city,
          editProfileButton, email, feedbackButton, fullName, gender, lastLogin, logoutButton,
          notificationsButton, phone, progressBar, userId, userPhoto, username);
    }
    // For example, if about through editProfileButton are found but email is missing, id is
    // R.id.email. The message then ends with com.bribedor.app:id/email, and the lookups from
    // feedbackButton onward never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

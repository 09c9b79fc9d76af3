/*
 * Binds the views of the activity_load_ad layout. inflate builds the layout and attaches it to the
 * parent only when asked, then passes the root to bind. bind looks up the show-ad button and the
 * container frame by ID and returns a binding holding both views plus the root cast to
 * RelativeLayout. If a view is not found, it throws a NullPointerException naming that view's ID.
 */
package com.welbelix.games.egg.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welbelix.games.egg.R;

/**
 * A view binding class for the root layout activity_load_ad.xml.
 */
@SuppressWarnings("unused")
public final class ActivityLoadAdBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnShowAd;

  @NonNull
  public final FrameLayout flContainer;

  private ActivityLoadAdBinding(@NonNull RelativeLayout rootView, @NonNull Button btnShowAd,
      @NonNull FrameLayout flContainer) {
    this.rootView = rootView;
    this.btnShowAd = btnShowAd;
    this.flContainer = flContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadAdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadAdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself, so it returns the layout's own root rather than
    // the parent; attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_load_ad, parent, false);
    // parent must be non-null whenever attachToParent is true, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoadAdBinding bind(@NonNull View rootView) {
    // id always holds the ID being looked up, so after a break it names the view that was missing;
    // e.g. if the button is found but fl_container is not, the message names fl_container.
    int id;
    missingId: {
      id = R.id.btn_show_ad;
      Button btnShowAd = ViewBindings.findChildViewById(rootView, id);
      if (btnShowAd == null) {
        break missingId;
      }

      id = R.id.fl_container;
      FrameLayout flContainer = ViewBindings.findChildViewById(rootView, id);
      if (flContainer == null) {
        break missingId;
      }

      return new ActivityLoadAdBinding((RelativeLayout) rootView, btnShowAd, flContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

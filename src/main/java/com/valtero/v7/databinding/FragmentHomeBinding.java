/*
 * Inflates fragment_home and exposes its RelativeLayout root, the btnLeft button, the
 * carouselViewPager pager and the playerView1 player view through fields. Both inflate paths end
 * in bind. bind looks the three views up in that order and stops at the first one missing, so the
 * exception names only that view. Callers then use the fields without null checks.
 */
package com.valtero.v7.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.exoplayer2.ui.PlayerView;
import com.valtero.v7.R;

/**
 * Binding for fragment_home: the carousel, the button below it and the trailer player.
 */
public final class FragmentHomeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLeft;

  @NonNull
  public final ViewPager2 carouselViewPager;

  @NonNull
  public final PlayerView playerView1;

  private FragmentHomeBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLeft,
      @NonNull ViewPager2 carouselViewPager, @NonNull PlayerView playerView1) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.carouselViewPager = carouselViewPager;
    this.playerView1 = playerView1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added to the parent only when attachToParent is true,
    // so a parent must be given in that case.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so a break leaves id on the view that was missing. For
    // example, if btnLeft is absent, the pager and the player are never searched, and the message
    // names btnLeft.
    missingId: {
      id = R.id.btnLeft;
      Button btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.carouselViewPager;
      ViewPager2 carouselViewPager = ViewBindings.findChildViewById(rootView, id);
      if (carouselViewPager == null) {
        break missingId;
      }

      id = R.id.playerView1;
      PlayerView playerView1 = ViewBindings.findChildViewById(rootView, id);
      if (playerView1 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so a layout with another root type fails with
      // ClassCastException rather than the missing-view error.
      return new FragmentHomeBinding((RelativeLayout) rootView, btnLeft, carouselViewPager,
          playerView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

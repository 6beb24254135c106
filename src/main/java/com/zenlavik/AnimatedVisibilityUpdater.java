/*
 * Runnable that shows or hides the owning fragment's busy layout, either with a fade animation or
 * at once, and does nothing once the fragment is detached.
 */
package com.zenlavik;

import android.view.View;
import android.view.animation.AnimationUtils;

class AnimatedVisibilityUpdater implements Runnable
{
  final LiveFragment owner;
  final boolean show;
  final boolean animate;

  AnimatedVisibilityUpdater(LiveFragment fragment, boolean show, boolean animate)
  {
    this.owner = fragment;
    this.show = show;
    this.animate = animate;
  }

  public void run()
  {
    // A run posted before the fragment was detached changes nothing.
    if(!this.owner.isAdded())
      return;
    if(this.show)
    {
      // It acts only on a real change of visibility, so repeated show requests do not restart the
      // fade.
      if(this.owner.busyLayout.getVisibility() != View.VISIBLE)
      {
        this.owner.busyLayout.setVisibility(View.VISIBLE);
        // Without animation, setAnimation(null) clears any animation still attached, so the change
        // is immediate.
        if(this.animate)
          this.owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(this.owner.activity, AnimResources.alpha_in));
        else
          this.owner.busyLayout.setAnimation(null);
      }
    }
    else if(this.owner.busyLayout.getVisibility() != View.INVISIBLE)
    {
      // The fade-out starts before the view is set INVISIBLE; hiding uses INVISIBLE, so the layout
      // keeps its space.
      if(this.animate)
        this.owner.busyLayout.startAnimation(AnimationUtils.loadAnimation(this.owner.activity, AnimResources.alpha_out));
      else
        this.owner.busyLayout.setAnimation(null);
      this.owner.busyLayout.setVisibility(View.INVISIBLE);
    }
  }
}

/*
 * Runnable that, when run, starts the animation held by its task's host.
 */
package game.android.view;

final class AnimationStarter implements Runnable {
   private RefreshTask holder;

   AnimationStarter(RefreshTask holder) {
      this.holder = holder;
   }

   @Override
   public final void run() {
      this.holder.host.animation.start();
   }
}

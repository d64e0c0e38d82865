package game.android.view;

import android.view.View;

/**
 * Consumes clicks without any action; owner is stored but never read.
 */
final class NoOpClickListener3 implements View.OnClickListener {

    private MemberListAdapter2 owner;

    NoOpClickListener3(MemberListAdapter2 adapter) {
        owner = adapter;
    }

    @Override
    public final void onClick(View v) {
    }
}

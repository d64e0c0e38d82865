/*
 * Runnable that removes the owner's list footer and, when built with ready set to true, puts a
 * newly created footer in its place.
 */
package caltetec.android.view;

final class FooterRefreshTask2 implements Runnable {
    private ExchangeView owner;
    private boolean attached;

    FooterRefreshTask2(ExchangeView view, boolean ready) {
        owner = view;
        attached = ready;
    }

    @Override
    public final void run() {

        // 移除listView底部View
        owner.listView.removeFooterView(owner.footerView);
        // The old footer is detached before the field is overwritten, so the stored reference
        // always matches the view being removed; with attached false the list is left with no
        // footer.
        if (attached) {
            owner.footerView = owner.createFooterView();
            owner.listView.addFooterView(owner.footerView);
        }
    }

}

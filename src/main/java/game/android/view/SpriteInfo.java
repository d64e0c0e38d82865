/*
 * Holder for a sprite's position, size, label, hit points, level and enabled flag, plus its
 * LabelButton.
 */
package game.android.view;

final class SpriteInfo {

    int width;
    int height;
    int hitPoints;
    int level;
    boolean enabled;
    int x;
    int y;
    String label;
    int state;
    int slot;
    private LabelButton owner;

    public SpriteInfo(LabelButton instance, int x2, int y2, String name, int w, int h, int hp, int status, boolean active) {
        owner = instance;
        x = x2;
        y = y2;
        label = name;
        // state always starts at 1, and the status argument goes into level, not state.
        state = 1;
        width = w;
        height = h;
        hitPoints = hp;
        level = status;
        enabled = active;
    }

}

package game.android.view;

/**
 * Actions handed to the item detail panel; REMOVE_ITEM_SKILL is sent by the remove-skill button.
 */
enum SkillAction {
    ITEM_SKILL,
    COMPOSE_ITEM,
    DECOMPOSE_ITEM,
    REMOVE_ITEM_SKILL,;
}

package caltetec.android.view;

/**
 * Actions handed to AlchemistView.handleAction; REMOVE_ITEM_SKILL is chosen by the cancel-skill-item button.
 */
enum ActionKind {
    ITEM_SKILL,
    COMPOSE_ITEM,
    DECOMPOSE_ITEM,
    REMOVE_ITEM_SKILL,;
}

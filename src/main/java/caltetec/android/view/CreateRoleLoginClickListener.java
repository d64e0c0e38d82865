package caltetec.android.view;

// The login label beside the OK button of the creation layout does the same as that button.
final class CreateRoleLoginClickListener extends CreateRoleConfirmClickListener {

	CreateRoleLoginClickListener(CreateRoleView owner) {
		super(owner);
	}
}

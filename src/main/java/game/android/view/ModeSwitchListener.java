package game.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.game.GameView;
import caltetec.android.game.ServerProtocol;
import caltetec.android.game.Skill;

final class ModeSwitchListener implements View.OnClickListener
{
    private SkillPanel owner;

    ModeSwitchListener ( SkillPanel owner )
    {
        this.owner = owner;
    }

    @Override
    public final void onClick ( View v )
    {
        // A null view is ignored.
        if (v == null)
            return;

        int id = v.getId ( );
        // Only clicks that handlePopupClick reports as handled go on to the switch.
        if (ServerProtocol.handlePopupClick ( v, null ) == false)
            return;

        switch ( id )
        {
            // 3001 sends action 2. 3002 and 3003 dismiss the confirm dialog through message 38,
            // set the skill mode, then show the tip.
            case 3001:
                this.owner.sendAction ( 2 );
                break;

            case 3002:
                Message msg = GameView.dialogHandler2.obtainMessage ( 38, this.owner.confirmDialog );
                GameView.dialogHandler2.sendMessage ( msg );

                this.owner.useGlobalSkills = false;
                // The selected skill must be non-null before its tip is shown.
                Skill skill = (Skill) this.owner.skillList.getSelectedItem ( );
                this.owner.showSkillTip ( skill );
                break;

            case 3003:
                msg = GameView.dialogHandler2.obtainMessage ( 38, this.owner.confirmDialog );
                GameView.dialogHandler2.sendMessage ( msg );

                this.owner.useGlobalSkills = true;
                skill = (Skill) this.owner.skillList.getSelectedItem ( );
                // The selected skill's id is looked up again in globalSkills, so the tip shows the
                // global entry.
                skill = ServerProtocol.findSkill ( ServerProtocol.globalSkills, skill.skillId );
                this.owner.showSkillTip ( skill );
                break;
        }
    }
}

package caltetec.android.view;

import android.os.Message;
import android.view.View;

import caltetec.android.main.MainView;
import caltetec.android.main.Skill;
import caltetec.android.main.World;

final class SkillClickListener2 implements View.OnClickListener
{
    private SkillLayout owner;

    SkillClickListener2 ( SkillLayout owner )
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
        // Only clicks that handleMessageTouch reports as handled go on to the switch.
        if (World.handleMessageTouch ( v, null ) == false)
            return;

        switch ( id )
        {
            // 3001 sends event 2. 3002 and 3003 dismiss the confirm dialog through message 38,
            // set the skill mode, then show the tip.
            case 3001:
                this.owner.sendEvent ( 2 );
                break;

            case 3002:
                Message msg = MainView.messageHandler.obtainMessage ( 38, this.owner.messageTable );
                MainView.messageHandler.sendMessage ( msg );

                SkillLayout.useCatalogSkill = false;
                // The selected skill must be non-null before its tip is shown.
                Skill skill = (Skill) this.owner.skillList.getSelectedItem ( );
                this.owner.showSkillTip ( skill );
                break;

            case 3003:
                msg = MainView.messageHandler.obtainMessage ( 38, this.owner.messageTable );
                MainView.messageHandler.sendMessage ( msg );

                SkillLayout.useCatalogSkill = true;
                skill = (Skill) this.owner.skillList.getSelectedItem ( );
                // The selected skill's id is looked up again in pendingControls, so the tip shows the
                // global entry.
                skill = World.findBestSkill ( World.pendingControls, skill.id );
                this.owner.showSkillTip ( skill );
                break;
        }
    }
}

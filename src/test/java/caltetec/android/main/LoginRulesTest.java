package caltetec.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The requests and replies of logging in and of the role list (A3, A6, A7). */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

	private static byte[] reply(int code, int status, Object... fields) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(code);
		out.writeShort(status);
		for (Object field : fields) {
			if (field instanceof String) out.writeUTF((String) field);
			else if (field instanceof Byte) out.writeByte((Byte) field);
			else out.writeInt((Integer) field);
		}
		return bytes.toByteArray();
	}

	@Test
	public void requestsCarryWhatTheUserChose() {
		World.accountName = "alice";
		World.accountTag = "secret";
		String login = World.buildLoginUrl(Common.loginMode);
		assertTrue(login, login.startsWith("r=60&un=alice&pwd=secret&"));

		// a named role: the name as hex of UTF-8, the looks face, gender, race, hair sent pairwise swapped
		MainView.battleList = new Vector();
		MainView.appListInfo = "Zed";
		MainView.resourceIds = new int[] {1, 2, 3, 4, 0, 0};
		MainView.autoLogin = false;
		String create = World.buildLoginQuery();
		assertTrue(create, create.startsWith("r=63&") && create.contains("&cn=5a6564&") && create.contains("&d=02010403&"));
		// the first role of an automatic login is named by the server
		MainView.autoLogin = true;
		assertTrue(World.buildLoginQuery().contains("&cn=&cp=" + World.channelId + "&d=&auto=1"));
		MainView.battleList.addElement(new Model());
		assertFalse(World.buildLoginQuery().contains("auto=1"));

		String delete = World.buildLoginRequest(42, "session-7");
		assertTrue(delete, delete.startsWith("r=64&") && delete.contains("&pid=42&") && delete.endsWith("&un=alice&pwd=session-7"));
	}

	@Test
	public void roleRepliesAddAndRemoveRoles() throws IOException {
		Vector roles = new Vector();
		// made: id, name, equipment words, body byte (type 1, variant 2, part 5), level
		assertEquals(19, World.parseModelResponse(reply(63, 0, 7, "Zed", 0, 0, (byte) 0xA5, (byte) 3), roles));
		Model made = (Model) roles.elementAt(0);
		assertEquals(7, made.modelId);
		assertEquals(7, World.playerId);
		assertEquals("Zed", made.name);
		assertEquals(1, made.bodyType);
		assertEquals(2, made.bodyVariant);
		assertEquals(5, made.bodyPart);
		assertEquals(3, made.category);
		// refused: the message is kept, the list is unchanged
		assertTrue(World.parseModelResponse(reply(63, -1, "The name Zed is taken."), roles) < 0);
		assertEquals("The name Zed is taken.", Common.errorMessage);
		assertEquals(1, roles.size());

		assertEquals(19, World.parseModelResponse(reply(63, 0, 8, "Amy", 0, 0, (byte) 0, (byte) 1), roles));
		assertEquals(0, World.removeModelsById(reply(64, 0, 7), roles));
		assertEquals(1, roles.size());
		assertEquals("Amy", ((Model) roles.elementAt(0)).name);
		assertTrue(World.removeModelsById(reply(64, -1, "No such character."), roles) < 0);
		assertEquals(1, roles.size());
	}
}

/*
 * Checks that each static jni entry point of StaticGameHelper posts one Message with the expected
 * what code and payload to the handler the game hands it. The @Before starts the game through
 * GameHost, then gives StaticGameHelper a main-looper handler that copies every message it handles
 * into received. Tests idle the main looper before they read that list, so posted messages have
 * been handled by then. The charge calls are also checked for how they turn the game's JSON into
 * ChargeInfo and ChargeFinishInfo, including partial and malformed input.
 */
package com.minelor.GamePlatformExt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.minelor.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StaticGameHelperTest {
	/**
	 * Delivered messages in arrival order; the indexes used in the tests follow the order of the
	 * calls.
	 */
	private final List<Message> received = new ArrayList<>();

	@Before
	public void handGameHandler() throws Exception {
		GameHost.start();
		StaticGameHelper.setGameHnadler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Message.obtain copies the message because the looper recycles the original once
				// handleMessage returns; storing msg itself would leave cleared messages in the
				// list.
				received.add(Message.obtain(msg));
			}
		});
	}

	private List<Integer> deliveredWhats() {
		// Posted messages wait in the main looper's queue until it is idled; without this,
		// received would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		List<Integer> whats = new ArrayList<>();
		for (Message msg : received) {
			whats.add(msg.what);
		}
		return whats;
	}

	/**
	 * Drains the queue, then returns the newest message; fails with an index error if nothing has
	 * been delivered yet.
	 */
	private Message last() {
		shadowOf(Looper.getMainLooper()).idle();
		return received.get(received.size() - 1);
	}

	@Test
	public void eachJniCallDeliversItsMessage() {
		// The calls run in this order, so list positions map to them: index 2 is the price query,
		// 3 the achievement, 5 the leaderboard score and 7 the game info.
		StaticGameHelper.jniLogin();
		StaticGameHelper.jniLogout();
		StaticGameHelper.jniGetProductPrice("gem|coin");
		StaticGameHelper.jniUnlockAchievement("ach-1");
		StaticGameHelper.jniShowAchievement();
		StaticGameHelper.jniSubmitLeaderBoardScore("board-1", 900);
		StaticGameHelper.jniShowLeaderBoard();
		StaticGameHelper.jniReportGameInfo("level=3");
		StaticGameHelper.jniExit();
		StaticGameHelper.jniRequestUnfinishedReceipt();
		StaticGameHelper.AsyncIplatformExtInitOK();
		StaticGameHelper.SendEmptyMsg(StaticGameHelper.MSG_SHARE);
		Message gameCenter = new Message();
		gameCenter.what = StaticGameHelper.MSG_GAMECENTER;
		StaticGameHelper.SendMsg(gameCenter);

		assertEquals(java.util.Arrays.asList(StaticGameHelper.MSG_LOGIN, StaticGameHelper.MSG_LOGOUT, StaticGameHelper.MSG_PRODUCT_PRICE,
				StaticGameHelper.MSG_ACHIEVEMENT_UNLOCK, StaticGameHelper.MSG_ACHIEVEMENT_SHOW, StaticGameHelper.MSG_LEADERBOARD_SUBMIT,
				StaticGameHelper.MSG_LEADERBOARD_SHOW, StaticGameHelper.MSG_RECORDGAMEINFO, StaticGameHelper.MSG_EXIT,
				StaticGameHelper.MSG_REQUEST_UNFINISHCHARGE, StaticGameHelper.MAG_ASYNC_IPLATFORM_INITOK, StaticGameHelper.MSG_SHARE,
				StaticGameHelper.MSG_GAMECENTER), deliveredWhats());
		assertEquals("gem|coin", received.get(2).obj);
		assertEquals("ach-1", received.get(3).obj);
		// The leaderboard call splits its arguments: the score travels in arg1 and the board id in
		// obj.
		assertEquals(900, received.get(5).arg1);
		assertEquals("board-1", received.get(5).obj);
		assertEquals("level=3", received.get(7).obj);
	}

	@Test
	public void chargeParsesTheGamesJson() {
		StaticGameHelper.jniCharge("{\"RuningID\":7,\"OrderID\":\"o-1\",\"sku\":\"gem\",\"NotifyUrl\":\"https://pay.example/notify\","
				+ "\"PlayerLevel\":12,\"PlayerID\":\"p-1\",\"PlayerName\":\"Bob\",\"Price\":0.99,\"Passport\":\"pass\",\"ext_data\":\"x\"}");
		Message msg = last();
		assertEquals(StaticGameHelper.MSG_CHARGE, msg.what);
		ChargeInfo charge = (ChargeInfo) msg.obj;
		assertEquals(7, charge.RuningID);
		assertEquals("gem", charge.sku);
		assertEquals(12, charge.PlayerLevel);
		assertEquals(0.99, charge.Price, 0);
		assertEquals("x", charge.ext_data);
		assertFalse(charge.isQuickCharge);

		// The first charge had no QuickCharge key and gave false; adding QuickCharge:true turns
		// isQuickCharge on.
		StaticGameHelper.jniCharge("{\"RuningID\":8,\"OrderID\":\"o-2\",\"sku\":\"gem\",\"NotifyUrl\":\"\",\"PlayerLevel\":1,\"PlayerID\":\"p\","
				+ "\"PlayerName\":\"n\",\"Price\":1,\"Passport\":\"\",\"ext_data\":\"\",\"QuickCharge\":true}");
		assertTrue(((ChargeInfo) last().obj).isQuickCharge);

		// The keys that are present are still read, while the missing ones leave their fields
		// unset: OrderID is o-3 and sku is null.
		StaticGameHelper.jniCharge("{\"RuningID\":9,\"OrderID\":\"o-3\"}");
		ChargeInfo partial = (ChargeInfo) last().obj;
		assertEquals("o-3", partial.OrderID);
		assertNull(partial.sku);
		// Text that is not JSON still posts a MSG_CHARGE message.
		StaticGameHelper.jniCharge("not json");
		assertEquals(StaticGameHelper.MSG_CHARGE, last().what);
	}

	@Test
	public void chargeFinishReadsSuccess() {
		StaticGameHelper.jniChargeFinish("{\"is_succeeded\":true}");
		Message msg = last();
		assertEquals(StaticGameHelper.MSG_CHARGE_FINISH, msg.what);
		assertTrue(((ChargeFinishInfo) msg.obj).isSucess);
		// A malformed payload still posts MSG_CHARGE_FINISH, with isSucess false; the size check
		// shows one message per call and no extras.
		StaticGameHelper.jniChargeFinish("{oops");
		assertFalse(((ChargeFinishInfo) last().obj).isSucess);
		assertEquals(2, received.size());
	}
}

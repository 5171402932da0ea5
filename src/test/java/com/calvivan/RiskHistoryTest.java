/*
 * Drives the assessment-history screen through Robolectric against the local server that AppDriver
 * runs. Each test logs in and posts assessments straight to the server with assess. It then opens
 * PersonRiskRecordActivity and waits on the wrapped adapter's row count as pages of ten arrive.
 * The first test cancels and then confirms a delete, picks an older assessment back into the hub,
 * and checks the server's second page. The second test refreshes, then loads more, and checks that
 * no record repeats.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.RiskReportTest.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.cf.utils.XListView;
import com.cf.view.HomeFragment;
import com.cf.view.PersonRiskRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;

/** The assessment history, paged by ten; open one, delete one. */
@RunWith(RobolectricTestRunner.class)
public class RiskHistoryTest {

	/**
	 * ListView wraps its adapter in a HeaderViewListAdapter once a header or footer is added, so
	 * the inner adapter's count leaves out the header and the load-more footer. A list with no
	 * adapter yet counts as zero rows.
	 */
	static int rows(ListView l) {
		return l.getAdapter() == null ? 0 : ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter().getCount();
	}

	@Test
	public void theHistoryLoadsMoreDeletesAndOpensAnAssessment() throws Exception {
		String phone = "13700000011";
		HomeFragment home = login(phone);
		// Eleven assessments are one more than a page, so the second page holds exactly one row.
		for (int i = 0; i < 11; i++) {
			// The oldest has 110 (血压正常), the newest 120 (正常高值).
			assess(phone, "\"lowBloodPressure\":\"" + (110 + i) + "\"", "[]");
		}
		Activity hub = hub(home).get();
		ListView report = kinds(hub);
		// Position 2 of the hub's report list is the blood-pressure row, which shows the newest
		// assessment before any other is picked.
		assertEquals("正常高值", text(report.getAdapter().getView(2, null, report), R.id.riskListRiskTv));
		tap(root(hub), R.id.personRiskForRecordIv);
		Intent asked = shadowOf(hub).getNextStartedActivity();
		final Activity history = begin(PersonRiskRecordActivity.class, asked);
		final ListView l = (ListView) history.findViewById(R.id.personRiskLv);
		await(() -> rows(l) == 10);
		// The load-more footer asks for the next page of ten.
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		// The one remaining record arrives on the second page.
		await(() -> rows(l) == 11);

		// Position 1 is the first record under the header. Its delete icon opens a confirm dialog,
		// and the negative button must leave all eleven rows.
		l.getAdapter().getView(1, null, l).findViewById(R.id.recordDelIv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDialognegativeButton).performClick();
		assertEquals(11, rows(l));
		// Confirming this time deletes the newest record. The count is checked only after the
		// success toast, because the row leaves once the server has replied.
		l.getAdapter().getView(1, null, l).findViewById(R.id.recordDelIv).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.deleteDialogpositiveButton).performClick();
		await(() -> "删除成功！".equals(toast()));
		assertEquals(10, rows(l));

		// After the delete, position 10 is the last of the ten remaining rows: the oldest
		// assessment, with reading 110. Tapping it finishes the history screen with a result.
		l.getAdapter().getView(10, null, l).findViewById(R.id.riskRecordRl).performClick();
		await(() -> history.isFinishing());
		// Robolectric does not deliver the result by itself, so it is handed to the hub under the
		// same intent the hub started.
		shadowOf(hub).receiveResult(asked, Activity.RESULT_OK, shadowOf(history).getResultIntent());
		idle(100);
		assertEquals("血压正常", text(report.getAdapter().getView(2, null, report), R.id.riskListRiskTv));
		// The newest is gone from the stand-in too: the first page starts with the next one.
		assertEquals(true, post("getPageNyAssess", "uid", "" + server().store.users.get(phone).uid, "token",
				server().store.users.get(phone).token, "page", "2", "pageSize", "10").contains("nyAssesses\":\"[]\""));
	}

	@Test
	public void aRefreshReloadsThePagesShownAndLoadMoreGoesOnAfterThem() throws Exception {
		String phone = "13700000012";
		login(phone);
		// Twenty-one assessments span three pages of ten.
		for (int i = 0; i < 21; i++) {
			assess(phone, "\"lowBloodPressure\":\"" + (110 + i) + "\"", "[]");
		}
		final Activity history = begin(PersonRiskRecordActivity.class, new Intent());
		final ListView l = (ListView) history.findViewById(R.id.personRiskLv);
		await(() -> rows(l) == 10);
		// Keeps the current inner adapter so the wait below can tell when the refresh has
		// installed a new one, since the count alone stays at ten.
		final Object shown = ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter();
		((XListView.IXListViewListener) history).onRefresh();
		await(() -> ((HeaderViewListAdapter) l.getAdapter()).getWrappedAdapter() != shown);
		assertEquals(10, rows(l));
		l.getAdapter().getView(l.getAdapter().getCount() - 1, null, l).performClick();
		// Waits for twenty or more, so a repeated page that overshoots still ends the wait and
		// then fails the exact check.
		await(() -> rows(l) >= 20);
		assertEquals(20, rows(l));
		Set<String> numbers = new HashSet<String>();
		for (int i = 1; i <= 20; i++) {
			// Positions 1 to 20 skip the header; the set keeps each record's id text once.
			numbers.add(text(l.getAdapter().getView(i, null, l), R.id.riskRecordIdTv));
		}
		// Twenty distinct ids show that load-more continued after the reloaded first page without
		// repeating it.
		assertEquals(20, numbers.size());
	}
}

/*
 * Checks the follow-up questionnaire list against records posted to the questionnaire service,
 * including paging through onLoadMore. It also checks the health knowledge screens: a menu built
 * from the named XML table, and a search for titles across all files. The records tests post their
 * records before starting RevisitRecordActivity, so its first load already sees them.
 */
package com.calvivan;

import static com.calvivan.AppDriver.*;
import static com.calvivan.NewsSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.calvivan.healthknowledge.HealthDataIntroduceActivity;
import com.calvivan.healthknowledge.HealthKnowledgeMenuActivity;
import com.calvivan.healthknowledge.KnowledgeSearchActivity;
import com.circleview.PullToRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The follow-up questionnaire records, and the health knowledge (menu, search, introduction). */
@RunWith(RobolectricTestRunner.class)
public class NewsRecordsTest {

	@Test
	public void followUpRecordsListTheQuestionnairesFilledIn() {
		String uid = login("13910000021");
		post(":9080/ekz_questionnaire_api/apprecovery/add", "uid", uid, "duid", "7", "modelname", "高血压复诊问卷",
				"subuser", "王医生", "subtime", "2020-03-05 09:30:00");
		// Twenty-one more records with earlier submit times follow the first one, making 22 in
		// all.
		for (int i = 10; i <= 30; i++) {
			post(":9080/ekz_questionnaire_api/apprecovery/add", "uid", uid, "duid", "7", "modelname", "糖尿病随访" + i,
					"subuser", "王医生", "subtime", "2020-01-" + i + " 09:30:00");
		}
		RevisitRecordActivity records = start(RevisitRecordActivity.class, null);
		final ListView lv = (ListView) records.findViewById(R.id.revisitRecordActivity_listView);
		// The first page holds 21 rows, one fewer than the 22 posted, and the newest record is
		// among them.
		until(() -> lv.getCount() == 21);
		assertEquals("2020-03-05 09:30:00", text(row(lv, "高血压复诊问卷"), R.id.adapter_revisiticon_time));
		assertEquals(View.GONE, records.findViewById(R.id.revisitRefresh_norecord).getVisibility());

		// an older page is added below the shown rows; past the oldest the rows stay
		PullToRefreshLayout pull = (PullToRefreshLayout) records.findViewById(R.id.revisitRefresh_view);
		// One more page brings the count to 22; the next call finds nothing and only shows a
		// toast, and the rows stay.
		records.onLoadMore(pull);
		assertEquals(22, lv.getCount());
		assertNotNull(row(lv, "高血压复诊问卷"));
		records.onLoadMore(pull);
		assertEquals("没有更多内容了！", toast());
		// Selecting the last position, 21, brings the oldest record into view so row can find it.
		lv.setSelection(21);
		assertNotNull(row(lv, "糖尿病随访10"));
		assertEquals(View.GONE, records.findViewById(R.id.revisitRefresh_norecord).getVisibility());
	}

	@Test
	public void followUpRecordsFilledInAtTheSameTimeAreAllListed() {
		String uid = login("13910000022");
		// Twenty-five records share one submit time: 21 on the first page and the other 4 after
		// one load more, 25 in all with none lost or repeated.
		for (int i = 1; i <= 25; i++) {
			post(":9080/ekz_questionnaire_api/apprecovery/add", "uid", uid, "duid", "7", "modelname", "血脂随访" + i,
					"subuser", "王医生", "subtime", "2020-02-01 09:30:00");
		}
		RevisitRecordActivity records = start(RevisitRecordActivity.class, null);
		final ListView lv = (ListView) records.findViewById(R.id.revisitRecordActivity_listView);
		until(() -> lv.getCount() == 21);
		records.onLoadMore((PullToRefreshLayout) records.findViewById(R.id.revisitRefresh_view));
		assertEquals(25, lv.getCount());
	}

	@Test
	public void theKnowledgeMenuOpensAnIntroduction() {
		Activity menu = start(HealthKnowledgeMenuActivity.class,
				new Intent().putExtra("table_name", "gaoxueya.xml").putExtra("title", "高血压"));
		assertEquals("高血压", text(menu, R.id.childHealthActivity_title));
		ListView lv = (ListView) menu.findViewById(R.id.childHealthActivity_listView);
		// The chosen table must give three menu entries.
		assertEquals(3, lv.getAdapter().getCount());
		row(lv, "高血压的日常饮食").performClick();
		Activity intro = next(menu);
		assertEquals("高血压的日常饮食", text(intro, R.id.healthDataIntroduce_title));
		assertNotNull(find(intro.findViewById(R.id.healthDataIntroduce_introduce), "少吃盐"));
	}

	@Test
	public void theKnowledgeSearchFindsTitlesInEveryFile() {
		Activity search = start(KnowledgeSearchActivity.class, null);
		// An empty key is refused, and a key that matches nothing gives the no-result toast.
		click(search.getWindow().getDecorView(), R.id.KnowledgeSearch_btn_search);
		assertEquals("请输入查找的关键字!", toast());
		type(search, R.id.KnowledgeSearch_searchKey, "感冒");
		click(search.getWindow().getDecorView(), R.id.KnowledgeSearch_btn_search);
		assertEquals("未搜索到相关信息!", toast());

		type(search, R.id.KnowledgeSearch_searchKey, "什么是");
		click(search.getWindow().getDecorView(), R.id.KnowledgeSearch_btn_search);
		ListView lv = (ListView) search.findViewById(R.id.KnowledgeSearch_resultList);
		// The key matches two titles across the files; the diabetes one opens its introduction.
		assertEquals(2, lv.getAdapter().getCount());
		tapRow(lv, row(lv, "什么是糖尿病"));
		Activity intro = next(search);
		assertEquals(HealthDataIntroduceActivity.class, intro.getClass());
		assertNotNull(find(intro.findViewById(R.id.healthDataIntroduce_introduce), "空腹血糖"));
	}
}

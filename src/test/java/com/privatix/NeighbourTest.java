/*
 * Checks the neighbour tab and its posts: the banner, feed and entry buttons, and the news shown
 * for a community with no posts. It also covers paging by time to the end, posting a help request
 * with a photo, and a post's detail screen with comments, replies, sharing and emoji kept intact.
 * feed() clicks the tab and waits for the expected count. In this list, posts start at position 2
 * and the adapter holds three entries beyond the posts, so postText(feed, 2) reads the first post.
 */
package com.privatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

import tab2.HelpActivity;

public class NeighbourTest extends AppTest {

	/**
	 * Waits until the adapter count is items + 3; for example, 10 posts give 13.
	 */
	private static ListView feed(MainActivity main, int items) {
		click(main.getWindow().getDecorView(), R.id.tab_neighbor);
		ListView feed = main.findViewById(R.id.act_pull_to_refresh_sample);
		waitFor(() -> feed.getAdapter() != null && feed.getAdapter().getCount() == items + 3);
		return feed;
	}

	private static String postText(ListView feed, int position) {
		// Trims the post text, so leading or trailing spaces in the shown text do not affect
		// comparisons.
		return ((TextView) row(feed, position).findViewById(R.id.phototitle)).getText().toString().trim();
	}

	@Test
	public void theNeighbourTabShowsItsBannerFeedAndEntries() {
		MainActivity main = logIn("13800000001", "123456");
		ListView feed = feed(main, 10);
		// The wait on lltp2 ensures the banner pictures have been stored before lltp0 is compared.
		waitFor(() -> !main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("lltp2", "").isEmpty());
		assertEquals("neighbor1.png", main.getSharedPreferences("XM001", Context.MODE_PRIVATE).getString("lltp0", ""));
		assertEquals("丢失一只橘猫，见到请联系。", postText(feed, 2));
		shownRow(feed, 2).findViewById(R.id.cv).performClick();
		// Each getNextStartedActivity call pops one started intent, so each check below sees only
		// the click just made.
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(HelpActivity.class.getName(), detail.getComponent().getClassName());
		// The first post in the feed carries SSPBH SSP012.
		assertEquals("SSP012", detail.getStringExtra("SSPBH"));
		click(main.getWindow().getDecorView(), R.id.party1);
		assertEquals(tab2.PartyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		click(main.getWindow().getDecorView(), R.id.shop1);
		assertEquals(tab2.ShoppromoteActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aCommunityWithoutPostsShowsItsNewsAndOpensOne() {
		// The third argument to logIn is 1. The news list then holds two items plus three entries,
		// with the first item at position 2.
		MainActivity main = logIn("13800000001", "123456", 1);
		click(main.getWindow().getDecorView(), R.id.tab_neighbor);
		ListView news = main.findViewById(R.id.news_listview);
		waitFor(() -> news.getAdapter() != null && news.getAdapter().getCount() == 2 + 3);
		assertEquals("翠湖苑新增电动车充电桩", ((TextView) row(news, 2).findViewById(R.id.newstitle)).getText().toString());
		clickRow(news, 2);
		WuyenewsActivity article = next(main, WuyenewsActivity.class);
		waitFor(() -> "翠湖苑新增电动车充电桩".equals(((TextView) article.findViewById(R.id.newstitle)).getText().toString()));
	}

	@Test
	public void theFeedPagesByTimeWithoutRepeatsToTheEnd() {
		MainActivity main = logIn("13800000001", "123456");
		ListView feed = feed(main, 10);
		// Fragment index 1 is the neighbour fragment, and onLoadMore is called on it directly
		// instead of scrolling.
		NeighborFragment neighbour = (NeighborFragment) main.getSupportFragmentManager().getFragments().get(1);
		neighbour.onLoadMore();
		// After one load the adapter holds 12 posts plus 3 entries, which is 15. Positions 2 to 13
		// are the posts, so the set of their 12 texts must have 12 members, with none repeated.
		waitFor(() -> feed.getAdapter().getCount() == 12 + 3);
		Set<String> texts = new HashSet<String>();
		for (int i = 2; i < 14; i++) {
			texts.add(postText(feed, i));
		}
		assertEquals(12, texts.size());
		// A second load finds nothing more, so the no-more-data toast appears and the count stays
		// at 15.
		neighbour.onLoadMore();
		waitFor(() -> "没有更多数据了".equals(toast()));
		assertEquals(15, feed.getAdapter().getCount());
	}

	@Test
	public void aHelpRequestWithAPhotoIsPostedUnderTheNicknameAndHeadsTheFeed() {
		MainActivity main = logIn("13800000001", "123456");
		feed(main, 10);
		click(main.getWindow().getDecorView(), R.id.tab_photo);
		// iv4 picks the kind of post. The form checks the content before the pictures, and each
		// failed check gives a toast without sending.
		click(main.getWindow().getDecorView(), R.id.iv4);
		click(main.getWindow().getDecorView(), R.id.fabutt);
		assertEquals("请输入内容", toast());
		type(main, R.id.photocontent, "谁能帮忙收个快递😀");
		click(main.getWindow().getDecorView(), R.id.fabutt);
		assertEquals("请至少选择一张图片", toast());
		pickPhoto(main);
		click(main.getWindow().getDecorView(), R.id.fabutt);
		waitFor(() -> "发布成功".equals(toast()));
		JsonArray posts = backend.held("posts");
		// The new post is the last one the backend holds. It is stored under the nickname, with
		// SSPLB "1" and the uploaded file name in TP1.
		JsonObject posted = posts.get(posts.size() - 1).getAsJsonObject();
		assertEquals("阳光小张", posted.get("FBRNC").getAsString());
		assertEquals("1", posted.get("SSPLB").getAsString());
		assertEquals("up1.jpg", posted.get("TP1").getAsString());
		ListView feed = main.findViewById(R.id.act_pull_to_refresh_sample);
		// The new post then heads the feed at position 2, with its emoji intact.
		waitFor(() -> "谁能帮忙收个快递😀".equals(postText(feed, 2)));
	}

	/**
	 * Opens a post's detail screen for the given SSPBH with SSPLB "2", and returns once the detail
	 * view is shown.
	 */
	private HelpActivity openPost(String sspbh) {
		HelpActivity post = start(HelpActivity.class, new Intent().putExtra("SSPBH", sspbh).putExtra("SSPLB", "2"));
		waitFor(() -> post.findViewById(R.id.sspxq).isShown());
		return post;
	}

	@Test
	public void aPostShowsWithItsCommentsAndTakesACommentAndAReply() {
		logIn("13800000001", "123456");
		HelpActivity post = openPost("SSP001");
		assertEquals("楼下花园的月季开了，大家有空去看看。", ((TextView) post.findViewById(R.id.yonghuneirong)).getText().toString());
		assertEquals("小李", ((TextView) post.findViewById(R.id.yonghunichen)).getText().toString());
		assertEquals("11", ((TextView) post.findViewById(R.id.yuedushu)).getText().toString());
		ListView comments = post.findViewById(R.id.xListView1);
		// One comment plus three other entries.
		waitFor(() -> comments.getAdapter().getCount() == 1 + 3);
		// Tapping the first picture starts a viewer whose TP0 extra names the picture file.
		shadowOf((android.widget.GridView) post.findViewById(R.id.helpgrid)).performItemClick(0);
		assertEquals("post1.png", shadowOf(post).getNextStartedActivity().getStringExtra("TP0"));

		type(post, R.id.partypl, "我也去看看");
		click(post.getWindow().getDecorView(), R.id.partyplok);
		waitFor(() -> comments.getAdapter().getCount() == 2 + 3);
		// Sending a comment adds one row, and the comment counter shows 2.
		assertEquals("2", ((TextView) post.findViewById(R.id.pinglunshu)).getText().toString());

		// The reply control on the comment at position 3 prefills the input with "回复:张三" and two
		// spaces. Only the text typed after that prefix is sent, as PLNR "好的", with BPLBH naming
		// the answered comment PL001.
		shownRow(comments, 3).findViewById(R.id.helppinglun).performClick();
		TextView input = post.findViewById(R.id.partypl);
		assertEquals("回复:张三  ", input.getText().toString());
		input.append("好的");
		click(post.getWindow().getDecorView(), R.id.partyplok);
		waitFor(() -> comments.getAdapter().getCount() == 3 + 3);
		JsonArray held = backend.held("posts").get(0).getAsJsonObject().getAsJsonArray("comments");
		JsonObject reply = held.get(2).getAsJsonObject();
		assertEquals("PL001", reply.get("BPLBH").getAsString());
		assertEquals("好的", reply.get("PLNR").getAsString());
		assertEquals("张三", ((TextView) row(comments, 2).findViewById(R.id.user2)).getText().toString());

		click(post.getWindow().getDecorView(), R.id.fenx);
		// Both share targets fail in the test, and each reports it in a toast naming the platform.
		FenxActivity share = next(post, FenxActivity.class);
		click(share.getWindow().getDecorView(), R.id.weix);
		assertEquals("WEIXIN 分享失败啦", toast());
		click(share.getWindow().getDecorView(), R.id.qqkj);
		assertEquals("QZONE 分享失败啦", toast());
	}

	@Test
	public void emojiTextIsKeptThroughPostingAndReadingBack() {
		logIn("13800000001", "123456");
		HelpActivity post = openPost("SSP002");
		// The thumbs-up with a skin-tone modifier is two code points. The backend stores them as
		// [e:1f44d][e:1f3fb], while the comment list shows the original characters again.
		type(post, R.id.partypl, "赞👍🏻");
		click(post.getWindow().getDecorView(), R.id.partyplok);
		ListView comments = post.findViewById(R.id.xListView1);
		waitFor(() -> comments.getAdapter().getCount() == 1 + 3);
		assertEquals("赞👍🏻", ((TextView) row(comments, 2).findViewById(R.id.hfcontent)).getText().toString());
		assertTrue(backend.held("posts").get(1).toString().contains("[e:1f44d][e:1f3fb]"));
	}
}

/*
 * End-to-end checks of the article screens, built on AppTestBase. Each test writes its feeds,
 * starts the app and follows one path: a Home row into the ArticleDescription pager, the Telugu
 * feed, the photos and reviews grids, the SlideShow controls, the share menu, or the AdMob and
 * GAv2 log lines that record ads and analytics. Expectations are read from view texts, drawable
 * resource ids, started intents and logged messages. await covers the images that arrive from the
 * ImageLoader pool.
 */
package com.fenrodor.fenrodor;

import static host.AppStart.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrodor.fenrodor.activities.ArticleDescription;
import com.fenrodor.fenrodor.activities.Home;
import com.fenrodor.fenrodor.activities.SlideShow;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Article pages, grid, slideshow, sharing, ads and analytics. */
public class ArticleTest extends AppTestBase {

	/**
	 * Image element pointing at a.png under SITE; tests call serveImage for it first so the
	 * download succeeds.
	 */
	static final String IMAGE = "<image>" + SITE + "/images/a.png</image>";
	/**
	 * Two photo URLs; tests expect them in this order in the photos extra of a SlideShow intent.
	 */
	static final String PHOTOS = "<photos><p>" + SITE + "/images/a.png</p><p>" + SITE + "/images/b.png</p></photos>";
	/**
	 * Review details; a review page must show each one as Label : value.
	 */
	static final String REVIEW = "<metadata><name>River</name><rating>4/5</rating><cast>A. Rao</cast><director>K. Varma</director>"
			+ "<producer>M. Reddy</producer><banner>Sunrise</banner><music>R. Kumar</music><release>12 Dec</release></metadata>";

	/** Home listing an article with an image, one whose image and content are "NULL", and a review. */
	private static Home homeWithArticles() throws Exception {
		serveImage("images/a.png");
		// The first content is escaped HTML and must show as Bold body, with no markup visible;
		// the second article has NULL image and content.
		serve("api/v1/home", feed(article("movies", "First", IMAGE + "<content>&lt;b&gt;Bold&lt;/b&gt; body</content>"),
				article("politics", "Second", "<image>NULL</image><content>NULL</content>"),
				article("review", "Third", IMAGE + "<content>Verdict</content>" + REVIEW)));
		return startApp();
	}

	/**
	 * A tapped Home row opens ArticleDescription; launchNext waits for that intent and builds the
	 * screen from it.
	 */
	private static ArticleDescription openArticle(Home home, int position) throws Exception {
		tapItem(articleList(home), position);
		return launchNext(home, ArticleDescription.class);
	}

	/** The pager's page that shows the given title. */
	private static View page(ViewPager pager, String title) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// A page's texts start with its title, so matching the title plus the separator picks
			// the right page among the several pages the pager holds as children.
			if (texts(pager.getChildAt(i)).startsWith(title + " | ")) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + title + " in " + texts(pager));
	}

	/**
	 * Depth-first search that returns the first ImageView, the view itself included, or null.
	 */
	private static ImageView image(View view) {
		if (view instanceof ImageView) {
			return (ImageView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ImageView image = image(((ViewGroup) view).getChildAt(i));
			if (image != null) {
				return image;
			}
		}
		return null;
	}

	private static int resource(Activity activity, int buttonId) {
		// Reads which drawable resource the button shows, for checking dull and active icons.
		return shadowOf(((ImageView) activity.findViewById(buttonId)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void rowOpensItsArticleAndSwipingShowsTheOthers() throws Exception {
		// Row 1 opens the pager on item 1 of all three Home articles, under the Latest News
		// header.
		ArticleDescription screen = openArticle(homeWithArticles(), 1);
		final ViewPager pager = screen.findViewById(R.id.slideshow_viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertEquals("Latest News", text(screen, R.id.article_header_title_text));
		View second = page(pager, "Second");
		// NULL content shows as a lone line break, and the NULL image is hidden rather than shown
		// as a placeholder.
		assertEquals("Second | ts Second | \n | ", texts(second));
		assertEquals(View.GONE, image(second).getVisibility());

		pager.setCurrentItem(0);
		idle(100);
		View first = page(pager, "First");
		assertEquals("First | ts First | Bold body | ", texts(first));
		final ImageView firstImage = image(first);
		// The image counts as loaded once its drawable is no longer the placeholder resource.
		await(() -> shadowOf(firstImage.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);

		pager.setCurrentItem(2);
		idle(100);
		String review = texts(page(pager, "Third"));
		for (String field : new String[] { "Name : River", "Rating : 4/5", "Cast : A. Rao", "Director : K. Varma",
				"Producer : M. Reddy", "Banner : Sunrise", "Music : R. Kumar", "Release : 12 Dec", "Verdict" }) {
			assertTrue(review, review.contains(field));
		}

		screen.findViewById(R.id.article_header_back_button).performClick();
		assertTrue(screen.isFinishing());

		// With no article list in ApplicationClass, the screen sets up without a pager.
		ApplicationClass.listItems = null;
		assertNull(Robolectric.buildActivity(ArticleDescription.class).setup().get().findViewById(R.id.slideshow_viewpager));
	}

	@Test
	public void teluguArticlePageShowsItsTitleThroughEncoder() throws Exception {
		serve("api/v1/home", feed());
		serve("api/v1/telugu/home", feed(article("movies", "వార్త", "<content>&lt;a href='http://x/'&gt;మాట&lt;/a&gt;</content>")));
		final Home home = startApp();
		// The language button switches Home to the Telugu feed; waiting for exactly one row shows
		// that this feed replaced the empty English one.
		home.findViewById(R.id.actionbar_language_change).performClick();
		await(() -> rowTitles(home).size() == 1);

		ArticleDescription screen = openArticle(home, 0);
		Encoder encoder = new Encoder();
		// Telugu text is expected only after Encoder.ConvertToASCII, both in the header and on the
		// page.
		assertEquals(encoder.ConvertToASCII(home.getString(R.string.latest_news_telugu)),
				text(screen, R.id.article_header_title_text));
		ViewPager pager = screen.findViewById(R.id.slideshow_viewpager);
		assertEquals(encoder.ConvertToASCII("వార్త") + " | ts వార్త | \n" + encoder.ConvertToASCII("మాట") + " | ",
				texts(pager.getChildAt(0)));
		// Reaches the content TextView, the fourth child two levels inside the page, to count its
		// link spans; the anchor in the feed must become exactly one URLSpan.
		TextView content = (TextView) ((ViewGroup) ((ViewGroup) ((ViewGroup) pager.getChildAt(0)).getChildAt(0)).getChildAt(0)).getChildAt(3);
		assertEquals(1, ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class).length);
	}

	@Test
	public void gridCellsOpenSlideshowPictalkAndReview() throws Exception {
		serveImage("images/a.png");
		serve("api/v1/home", feed());
		// Four photo-grid cells: a gallery with photos, a pictalk, a review and one with no image,
		// whose cell keeps the placeholder.
		serve("api/v1/photos", feed(article("photos", "Gallery", IMAGE + PHOTOS), article("pictalk", "Pic", IMAGE + "<content>Talk</content>"),
				article("review", "Rev C", IMAGE + "<content>C</content>"), article("photos", "Empty", "<content>E</content>")));
		serve("api/v1/reviews", feed(article("review", "Rev A", IMAGE + "<content>A</content>"),
				article("review", "Rev B", IMAGE + "<content>B</content>" + REVIEW)));
		Home home = startApp();
		openSection(home, ApplicationConstants.CODE_PHOTOS);
		final GridView grid = home.findViewById(R.id.gridView);
		await(() -> grid.getChildCount() == 4);
		// Opening the Photos section logs a GAv2 view.
		assertTrue(logs("GAv2").contains("sendView Photos - Android"));
		ImageView empty = grid.getChildAt(3).findViewById(R.id.gridview_item_image);
		assertEquals(R.drawable.image_placeholder, shadowOf(empty.getDrawable()).getCreatedFromResId());

		tapItem(grid, 0);
		// The SlideShow intent is read directly after tapItem's idle, with no await.
		Intent slides = shadowOf(home).getNextStartedActivity();
		assertEquals(SlideShow.class.getName(), slides.getComponent().getClassName());
		assertEquals(Arrays.asList(SITE + "/images/a.png", SITE + "/images/b.png"), slides.getStringArrayListExtra("photos"));
		assertEquals("http://www.newsportal.com/Gallery", slides.getStringExtra("article_link"));
		assertEquals("Gallery", slides.getStringExtra("article_title"));

		tapItem(grid, 1);
		ArticleDescription pictalk = launchNext(home, ArticleDescription.class);
		// A pictalk page uses its type as the header, a close icon on the back button, and holds
		// only its own article.
		assertEquals("pictalk", text(pictalk, R.id.article_header_title_text));
		assertEquals(R.drawable.close_button, resource(pictalk, R.id.article_header_back_button));
		assertEquals(1, ((ViewPager) pictalk.findViewById(R.id.slideshow_viewpager)).getAdapter().getCount());
		tapItem(grid, 2);
		ArticleDescription inGrid = launchNext(home, ArticleDescription.class);
		ViewPager pages = inGrid.findViewById(R.id.slideshow_viewpager);
		// A review opened from the photos grid lands on its own index, 2, in a pager that holds
		// the grid's items.
		assertEquals(2, pages.getCurrentItem());
		page(pages, "Rev C");

		openSection(home, ApplicationConstants.CODE_REVIEWS);
		final GridView reviews = home.findViewById(R.id.gridView);
		await(() -> reviews.getChildCount() == 2);
		tapItem(reviews, 1);
		ArticleDescription review = launchNext(home, ArticleDescription.class);
		// In the Reviews section the header reads Reviews, and the second cell opens on item 1.
		assertEquals("Reviews", text(review, R.id.article_header_title_text));
		assertEquals(1, ((ViewPager) review.findViewById(R.id.slideshow_viewpager)).getCurrentItem());
	}

	/** The slideshow of the photos grid's gallery (two photos). */
	private static SlideShow gallerySlideshow() throws Exception {
		serveImage("images/a.png");
		serveImage("images/b.png");
		serve("api/v1/home", feed());
		serve("api/v1/photos", feed(article("photos", "Gallery", IMAGE + PHOTOS)));
		Home home = startApp();
		openSection(home, ApplicationConstants.CODE_PHOTOS);
		final GridView grid = home.findViewById(R.id.gridView);
		// Waits for the single grid cell before tapping, since tapItem needs its row view.
		await(() -> grid.getChildCount() == 1);
		tapItem(grid, 0);
		return launchNext(home, SlideShow.class);
	}

	@Test
	public void slideshowStepsPlaysAndTogglesItsBars() throws Exception {
		final SlideShow show = gallerySlideshow();
		final ViewPager pager = show.findViewById(R.id.slideshow_viewpager);
		final View header = show.findViewById(R.id.slideshow_header);
		View footer = show.findViewById(R.id.slideshow_footer);
		View separator = show.findViewById(R.id.separater);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("Photos", text(show, R.id.slideshow_title_text));
		// On the first photo, the previous button shows its dull icon.
		assertEquals(R.drawable.previous_button_dull, resource(show, R.id.slideshow_previous_button));
		final ImageView photo = (ImageView) pager.getChildAt(0);
		await(() -> shadowOf(photo.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);

		show.findViewById(R.id.slideshow_next_button).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.drawable.next_button_dull, resource(show, R.id.slideshow_next_button));
		assertEquals(R.drawable.previous_button, resource(show, R.id.slideshow_previous_button));
		// Next on the last photo does nothing; previous then brings back the active next icon.
		show.findViewById(R.id.slideshow_next_button).performClick();
		assertEquals(1, pager.getCurrentItem());
		show.findViewById(R.id.slideshow_previous_button).performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(R.drawable.next_button, resource(show, R.id.slideshow_next_button));

		// Play hides the header, footer and separator and steps to the second photo; the test then
		// expects the first photo again with the bars shown.
		show.findViewById(R.id.slideshow_play_button).performClick();
		assertEquals(Arrays.asList(View.GONE, View.GONE, View.GONE),
				Arrays.asList(header.getVisibility(), footer.getVisibility(), separator.getVisibility()));
		await(() -> pager.getCurrentItem() == 1);
		assertEquals(View.GONE, header.getVisibility());
		await(() -> pager.getCurrentItem() == 0 && header.getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, footer.getVisibility());

		// While not playing, a tap on the photo toggles the bars.
		photo.performClick();
		assertEquals(View.GONE, header.getVisibility());
		photo.performClick();
		assertEquals(View.VISIBLE, separator.getVisibility());
		// Play again, then a tap on the photo: the header shows, and the 3.5 s idle checks that no
		// further step is taken.
		show.findViewById(R.id.slideshow_play_button).performClick();
		photo.performClick();
		assertEquals(View.VISIBLE, header.getVisibility());
		idle(3500);
		assertEquals(0, pager.getCurrentItem());

		show.findViewById(R.id.slideshow_back_button).performClick();
		assertTrue(show.isFinishing());
	}

	@Test
	public void articleWithPhotosShowsFirstPhotoAndPlaysAllOfThem() throws Exception {
		serveImage("images/a.png");
		serve("api/v1/home", feed(article("movies", "Album", PHOTOS)));
		ArticleDescription screen = openArticle(startApp(), 0);
		View album = ((ViewPager) screen.findViewById(R.id.slideshow_viewpager)).getChildAt(0);
		final ImageView first = album.findViewById(R.id.semi_web_image);
		await(() -> shadowOf(first.getDrawable()).getCreatedFromResId() != R.drawable.image_placeholder);

		// The page of an article with photos shows the first one and a play button that starts
		// SlideShow with all photo URLs, the link and the title. Only a.png is served, since the
		// intent is not followed.
		album.findViewById(R.id.semi_web_play_button).performClick();
		Intent slides = shadowOf(screen).getNextStartedActivity();
		assertEquals(SlideShow.class.getName(), slides.getComponent().getClassName());
		assertEquals(Arrays.asList(SITE + "/images/a.png", SITE + "/images/b.png"), slides.getStringArrayListExtra("photos"));
		assertEquals("http://www.newsportal.com/Album", slides.getStringExtra("article_link"));
		assertEquals("Album", slides.getStringExtra("article_title"));
	}

	/** Opens the share menu with the share button and picks the item. */
	private static void share(Activity activity, int shareButton, int item) {
		activity.findViewById(shareButton).performClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Share using", shadowOf(menu).getTitle().toString());
		String items = "";
		for (int i = 0; i < menu.getListView().getCount(); i++) {
			items += menu.getListView().getItemAtPosition(i) + " ";
		}
		assertEquals("Mail Facebook twitter ", items);
		shadowOf(menu).clickOnItem(item);
		idle(50);
	}

	@Test
	public void shareSendsMailFacebookAndTwitter() throws Exception {
		ArticleDescription screen = openArticle(homeWithArticles(), 1);
		share(screen, R.id.article_header_share_button, 0);
		// Mail goes through EmailSender's chooser: the inner ACTION_SEND has the title as subject
		// and the link as text.
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Second", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://www.newsportal.com/Second", mail.getStringExtra(Intent.EXTRA_TEXT));

		share(screen, R.id.article_header_share_button, 1);
		// The Facebook item leaves a log line that carries the article link.
		assertTrue(logs("Facebook"), logs("Facebook").contains("dialog feed app YOUR_FACEBOOK_APP_ID: link=http://www.newsportal.com/Second"));

		share(screen, R.id.article_header_share_button, 2);
		// With no app resolving a text/plain ACTION_SEND, the twitter item shows a toast and
		// starts nothing.
		assertEquals("Twitter app isn't found", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(screen).getNextStartedActivity());

		ResolveInfo twitter = new ResolveInfo();
		twitter.activityInfo = new ActivityInfo();
		twitter.activityInfo.packageName = "com.twitter.android";
		twitter.activityInfo.name = "com.twitter.android.PostActivity";
		// Registering a resolver with that package makes the item start its activity, with the
		// link as text.
		shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), twitter);
		share(screen, R.id.article_header_share_button, 2);
		Intent tweet = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.twitter.android.PostActivity", tweet.getComponent().getClassName());
		assertEquals("http://www.newsportal.com/Second", tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void slideshowSharesItsArticleLink() throws Exception {
		SlideShow show = gallerySlideshow();
		// The slideshow shares the gallery article's title and link, which were passed to it in
		// the SlideShow intent extras.
		share(show, R.id.slideshow_share_button, 0);
		Intent mail = shadowOf(show).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Gallery", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("http://www.newsportal.com/Gallery", mail.getStringExtra(Intent.EXTRA_TEXT));
		share(show, R.id.slideshow_share_button, 1);
		assertTrue(logs("Facebook").contains("link=http://www.newsportal.com/Gallery"));
	}

	@Test
	public void screensLoadAdsAndSendTheirViews() throws Exception {
		Home home = homeWithArticles();
		// Each screen's first ad request is logged with its number and the screen name; the GAv2
		// views are checked as exact fragments.
		assertTrue(logs("AdMob").contains("loadAd request 1 on Home"));
		assertTrue(logs("GAv2").contains("sendView  Latest News- Android"));

		ArticleDescription screen = openArticle(home, 1);
		assertTrue(logs("AdMob").contains("loadAd request 1 on ArticleDescription"));
		assertTrue(logs("GAv2").contains("sendView /Second - Android"));
		((ViewPager) screen.findViewById(R.id.slideshow_viewpager)).setCurrentItem(2);
		// Paging to another article raises that screen's ad request count to 2; in SlideShow, next
		// does the same.
		assertTrue(logs("AdMob").contains("loadAd request 2 on ArticleDescription"));

		// gallerySlideshow starts the app again within the same test, and the log still holds the
		// earlier screens' lines.
		SlideShow show = gallerySlideshow();
		show.findViewById(R.id.slideshow_next_button).performClick();
		assertTrue(logs("AdMob").contains("loadAd request 2 on SlideShow"));
		assertTrue(logs("GAv2").contains("sendView /Gallery - Android"));
	}
}

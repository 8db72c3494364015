/*
 * Builds an ACTION_SEND intent typed message/rfc822, which limits the matches to mail apps, and
 * starts it inside a chooser titled Send mail.
 */
package com.fenrodor.fenrodor.util;

import android.app.Activity;
import android.content.Intent;

import com.fenrodor.fenrodor.data.Article;

/**
 * Shares an article by e-mail: the title as the subject and the link as the text, through a
 * chooser of the installed mail apps.
 */
public class EmailSender {

	public static void shareArticle(Activity activity, Article article) {
		// article must not be null; its title and link may be null, and the extra is then simply
		// null.
		shareArticleLink(activity, article.getTitle(), article.getLink());
	}

	public static void shareArticleLink(Activity activity, String title, String link) {
		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("message/rfc822");
		email.putExtra(Intent.EXTRA_SUBJECT, title);
		email.putExtra(Intent.EXTRA_TEXT, link);
		activity.startActivity(Intent.createChooser(email, "Send mail"));
	}
}

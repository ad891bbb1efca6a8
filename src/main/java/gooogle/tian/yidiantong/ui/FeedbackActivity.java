/*
 * An empty activity whose behaviour all comes from BaseActivity.
 */
package gooogle.tian.yidiantong.ui;

public class FeedbackActivity extends BaseActivity{
}

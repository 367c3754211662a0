/*
 * Runs a timed quiz for one subject of a bulletin. onCreate reads the ids, names and per-question
 * duration from the intent extras, loads Constants.NB_QUESTION questions, and calls
 * updateQuizView, which shows a question and starts its countdown. Two panes inside a ViewFlipper
 * take turns: even question indices use the activity's list, odd ones use listViewAnswer2. A tap
 * or an expired timer goes to checkAnswerDisplayNext, which scores the answer, waits 500 ms on a
 * worker thread, then posts mDisplayNextQuestion to the UI thread. That runnable either flips to
 * the next question or saves the result and opens BulletinActivity.
 */
package com.obvoza.android.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.obvoza.android.adapter.AnswerListAdapter;
import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.lite.R;
import com.obvoza.android.model.Question;
import com.obvoza.android.util.Constants;
import com.obvoza.android.util.Utils;

import java.util.ArrayList;

public class QuizActivity extends ListActivity implements AdapterView.OnItemClickListener {

	// objets graphiques
	private TextView tvQuestion1;
	private TextView tvQuestion2;
	private TextView tvCptQuestion;
	private TextView tvAuteur;
	private TextView tvBulletin;
	private TextView tvMatiere;
	private TextView tvCompteur;
	private ViewFlipper flipper;

	private AnswerListAdapter mAnswerAdapter1;
	private AnswerListAdapter mAnswerAdapter2;
	private CountDownTimer mCountDown;
	private ArrayList<Question> mQuestions = new ArrayList<Question>();
	/**
	 * Counts the questions already displayed; updateQuizView increments it after showing a
	 * question, so while a question is being answered it equals that question's index plus one.
	 */
	private int cptQuestion = 0;
	private int dureeQuestion = 0;
	private long mIdMatiere = 0;
	private long mIdBulletin = 0;
	private ObvoZaDatabaseManager db;
	private final Handler mHandler = new Handler();

	private ListView listViewAnswer2;

	private long countDownInterval = 1000;
	/**
	 * Grows by countDownInterval on each timer tick across all questions; the total is saved as
	 * the subject's time.
	 */
	private long mTimeToFinish = 0;
	/**
	 * Sum of validateAnswer results over all questions.
	 */
	private int mMoyenne = 0;
	/**
	 * Cleared after a tap or a timeout and set again only when the next question is shown, so only
	 * one answer per question is scored.
	 */
	private boolean canAnswer = true;
	private String mNameBulletin;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quiz);

		tvQuestion1 = findViewById(R.id.quiz_tv_question_1);
		tvQuestion2 = findViewById(R.id.quiz_tv_question_2);
		tvCptQuestion = findViewById(R.id.quiz_cpt_question);
		tvAuteur = findViewById(R.id.quiz_tv_auteur);
		tvBulletin = findViewById(R.id.quiz_tv_bulletin);
		tvMatiere = findViewById(R.id.quiz_tv_matiere);
		tvCompteur = findViewById(R.id.quiz_tv_timer);
		flipper = findViewById(R.id.quiz_list_flipper);
		listViewAnswer2 = findViewById(R.id.quiz_list_second);

		listViewAnswer2.setOnItemClickListener(this);
		getListView().setOnItemClickListener(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			db = ObvoZaDatabaseManager.getInstance(this);
			mIdMatiere = bundle.getLong(Constants.EXTRA_MATIERE_ID);
			String nameMatiere = bundle.getString(Constants.EXTRA_MATIERE_NAME);
			dureeQuestion = bundle.getInt(Constants.EXTRA_BULLETIN_DUREE_QUESTION);
			mIdBulletin = bundle.getLong(Constants.EXTRA_BULLETIN_ID);
			mNameBulletin = bundle.getString(Constants.EXTRA_BULLETIN_NAME);
			// Converts seconds to milliseconds; for example, 20 becomes 20000.
			dureeQuestion = dureeQuestion * 1000;

			tvBulletin.setText(mNameBulletin);
			tvMatiere.setText(nameMatiere);

			// updateQuizView reads indices up to NB_QUESTION - 1, so this list needs at least that
			// many questions.
			mQuestions = db.getQuestions(mIdMatiere, Constants.NB_QUESTION);

			mAnswerAdapter1 = new AnswerListAdapter(this);
			mAnswerAdapter2 = new AnswerListAdapter(this);
			updateQuizView();

		} else {
			// Without extras nothing is loaded and no timer starts, so mCountDown stays null.
			Toast.makeText(this, "Error", Toast.LENGTH_LONG).show();
		}

	}

	private void updateQuizView() {

		// The parity of the next index picks the pane; for example, index 0 goes to pane 1 and
		// index 1 to pane 2.
		if (cptQuestion % 2 == 0) {
			tvQuestion1.setText(mQuestions.get(cptQuestion).getQuestion());
			mAnswerAdapter1.setAnswers(mQuestions.get(cptQuestion).getAnswers());

			setListAdapter(mAnswerAdapter1);
		} else {
			tvQuestion2.setText(mQuestions.get(cptQuestion).getQuestion());
			mAnswerAdapter2.setAnswers(mQuestions.get(cptQuestion).getAnswers());

			listViewAnswer2.setAdapter(mAnswerAdapter2);
		}

		tvAuteur.setText(Html.fromHtml("<b>Question de</b>" + "<br>"
				+ mQuestions.get(cptQuestion).getAuteur()));

		cptQuestion++;
		// Shows a one-based position; for example, after the first question is displayed it reads
		// "1 / " followed by NB_QUESTION.
		tvCptQuestion.setText(new StringBuilder(String.valueOf(cptQuestion))
				.append(" / ").append(Constants.NB_QUESTION).toString());

		canAnswer = true;

		// On lance le timer
		mCountDown = new CountDownTimer(dureeQuestion, countDownInterval) {

			@Override
			public void onTick(long millisUntilFinished) {
				tvCompteur.setText(Utils.formatTimer(millisUntilFinished));
				mTimeToFinish = mTimeToFinish + countDownInterval;
			}

			@Override
			public void onFinish() {
				tvCompteur.setText(Utils.formatTimer(0));
				canAnswer = false;
				// On timeout, -1 is passed in place of a chosen list position.
				checkAnswerDisplayNext(-1);
			}
		}.start();

	}

	@Override
	public void onItemClick(AdapterView<?> listview, View v, int position,
			long id) {

		if (canAnswer) {
			// On coupe le timer
			mCountDown.cancel();
			canAnswer = false;
			checkAnswerDisplayNext(position);
		}

	}

	private void checkAnswerDisplayNext(int position) {
		// Because cptQuestion was already incremented, an odd value means the question just
		// answered had an even index and used pane 1; for example, on the first question
		// cptQuestion is 1, so adapter 1 scores it.
		if (cptQuestion % 2 == 0) {
			mMoyenne += mAnswerAdapter2.validateAnswer(position);
		} else {
			mMoyenne += mAnswerAdapter1.validateAnswer(position);
		}

		// The 500 ms pause runs off the UI thread so the screen stays responsive; the handler then
		// posts the next step back to the UI thread, where views may be changed.
		Thread t = new Thread() {

			public void run() {
				try {
					sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.post(mDisplayNextQuestion);
			}
		};

		t.start();
	}

	private final Runnable mDisplayNextQuestion = new Runnable() {
		public void run() {
			// Nothing goes on once the player has left the quiz during the pause
			if (isFinishing() || isDestroyed())
				return;
			// After the last question is displayed, cptQuestion equals NB_QUESTION.
			if (cptQuestion == Constants.NB_QUESTION) {
				Log.i("DEBUG","updateMatiere : "+mIdMatiere+" - "+mIdBulletin);
				db.updateMatiere(mIdMatiere, mIdBulletin, mTimeToFinish,
						mMoyenne, true);

				Intent bulletinIntent = new Intent(QuizActivity.this,
						BulletinActivity.class);
				bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_ID, mIdBulletin);
				bulletinIntent.putExtra(Constants.EXTRA_BULLETIN_NAME, mNameBulletin);
				startActivity(bulletinIntent);
				// Finishing removes the quiz from the back stack, so Back from the bulletin does
				// not return to it.
				finish();

			} else {

				flipper.setInAnimation(Utils.inFromRightAnimation());
				flipper.setOutAnimation(Utils.outToLeftAnimation());
				// showNext switches panes in step with the parity used in updateQuizView.
				flipper.showNext();
				updateQuizView();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops any pending tick or onFinish callback from touching views after the
		// activity is destroyed.
		if (mCountDown != null) {
			mCountDown.cancel();
		}
	}
}

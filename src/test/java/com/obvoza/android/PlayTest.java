/*
 * Plays the game screens on the database that ObvoZaDatabaseManager builds from the app's assets.
 * It covers the category list flipping to its bulletins, the paid-bulletin dialog, report cards
 * and a full ten-question quiz with a wrong, a timed-out and good answers. It also covers the
 * award and reset of diplomas, the rule that keeps a diploma's best result, and rebuilding the
 * tables from all.csv. Helpers read screens through AppRunner and find the good answer by matching
 * the question on show against the database. After each test the manager is dropped, so the next
 * test gets its own copy.
 */
package com.obvoza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.obvoza.android.adapter.AnswerListAdapter;
import com.obvoza.android.db.ObvoZaDatabaseManager;
import com.obvoza.android.lite.R;
import com.obvoza.android.model.Bulletin;
import com.obvoza.android.model.Categorie;
import com.obvoza.android.model.Diplome;
import com.obvoza.android.model.Matiere;
import com.obvoza.android.model.Question;
import com.obvoza.android.ui.BulletinActivity;
import com.obvoza.android.ui.CategorieListActivity;
import com.obvoza.android.ui.MesDiplomesActivity;
import com.obvoza.android.ui.QuizActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Categories, bulletins, report cards, quizzes and diplomas on the shipped database.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    /**
     * Id of the bulletin "Brevet des collèges" in the shipped database; brevetCard passes it with
     * that name.
     */
    private static final long BREVET = 1;
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void closeDatabase() {
        AppRunner.closeDatabase();
    }

    /**
     * Goes through getInstance every time, so that a manager dropped after a test is never reused.
     */
    private ObvoZaDatabaseManager db() {
        return ObvoZaDatabaseManager.getInstance(app);
    }

    /** The categories screen, flipped to the bulletins of "Examens". */
    private CategorieListActivity examens() {
        CategorieListActivity screen = Robolectric.buildActivity(CategorieListActivity.class).setup().get();
        // Position 0 is "Examens", as the first test shows.
        shadowOf(screen.getListView()).performItemClick(0);
        return screen;
    }

    /**
     * Gives the resource id the button's image was created from, so the start button's state
     * (commencer, continuer, recommencer) is checked by id.
     */
    private static int drawableOf(Activity screen, int id) {
        return shadowOf(((ImageView) screen.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void categoriesFlipToTheirBulletinsWithPaidOnesStarredAndBackReturns() {
        CategorieListActivity screen = Robolectric.buildActivity(CategorieListActivity.class).setup().get();
        // The star marks a paid bulletin; the top list shows only the two categories.
        assertEquals("Examens\nPermis\n", AppRunner.screenText(screen.getListView()));

        shadowOf(screen.getListView()).performItemClick(0);
        ViewFlipper flipper = screen.findViewById(R.id.home_list_flipper);
        // Child 1 of the flipper is the bulletin list.
        assertEquals(1, flipper.getDisplayedChild());
        // Lets the work posted to the main thread run before the bulletin list is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Brevet des collèges\nBaccalauréat*\nCertificat d'études\n",
                AppRunner.screenText(screen.findViewById(R.id.list_bulletin)));

        // On the bulletin page, back flips to the categories and consumes the key (true) instead
        // of closing the screen.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(0, flipper.getDisplayedChild());
        assertFalse(screen.isFinishing());
        // Other keys, such as volume, are left to the system
        assertFalse(screen.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
    }

    @Test
    public void aPaidBulletinShowsThePaidVersionDialogAndOpensNothing() {
        CategorieListActivity screen = examens();
        // Position 1 is "Baccalauréat*", the paid bulletin.
        shadowOf((ListView) screen.findViewById(R.id.list_bulletin)).performItemClick(1);

        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void aFreeBulletinOpensItsReportCardAndALoneBulletinOpensAtOnce() {
        CategorieListActivity screen = examens();
        shadowOf((ListView) screen.findViewById(R.id.list_bulletin)).performItemClick(0);
        BulletinActivity card = AppRunner.startNext(screen);

        // No subject has been played yet, so every time and average shows "-", the general average
        // is "0 / 20" and the total time is zero.
        assertEquals("Brevet des collèges\nMatière\nCoeff\nTemps\nMoyenne\nMathématiques\n2.0\n-\n-\n"
                + "Histoire\n1.0\n-\n-\nMoyenne générale\n0 / 20\nTemps total\n0min 00s\n",
                AppRunner.screenText(card.findViewById(android.R.id.content)));
        assertEquals(R.drawable.bt_commencer, drawableOf(card, R.id.bt_bulletin_start));

        // "Permis" holds a single bulletin, so clicking it starts its report card at once, with no
        // flip, and the intent carries the bulletin's name.
        CategorieListActivity again = Robolectric.buildActivity(CategorieListActivity.class).setup().get();
        shadowOf(again.getListView()).performItemClick(1);
        Intent permis = shadowOf(again).getNextStartedActivity();
        assertEquals("Code de la route", permis.getStringExtra("extra_bulletin_name"));
    }

    /** Picks the good answer of the question on show, the first answer that the database holds. */
    private static int goodAnswer(QuizActivity quiz, ListView answers, int questionId, long matiere, ObvoZaDatabaseManager db) {
        // Takes the question on show and looks it up among up to 100 questions of the subject. It
        // returns the row whose text equals that question's first stored answer, wherever the list
        // shows it.
        String shown = ((TextView) quiz.findViewById(questionId)).getText().toString();
        for (Question q : db.getQuestions(matiere, 100)) {
            if (q.getQuestion().equals(shown)) {
                for (int i = 0; i < answers.getAdapter().getCount(); i++)
                    if (((AnswerListAdapter) answers.getAdapter()).getItem(i).getAnswer().equals(q.getAnswers()[0]))
                        return i;
            }
        }
        // Reached when the question on show is not among the questions read.
        throw new AssertionError("no good answer for " + shown);
    }

    /** The report card of "Brevet des collèges", opened as the categories screen opens it. */
    private BulletinActivity brevetCard() {
        // The extra keys are written out as the categories screen sends them.
        return (BulletinActivity) AppRunner.start(new Intent(app, BulletinActivity.class)
                .putExtra("extra_bulletin_id", BREVET).putExtra("extra_bulletin_name", "Brevet des collèges"));
    }

    @Test
    public void aQuizOfTenQuestionsSavesTheSubjectAndReturnsToTheReportCard() throws InterruptedException {
        BulletinActivity card = brevetCard();
        card.findViewById(R.id.bt_bulletin_start).performClick();
        QuizActivity quiz = AppRunner.startNext(card);
        // The quiz checked here plays the first subject of the bulletin, and its saved result is
        // read back at the end.
        long matiere = db().getMatieres(BREVET).get(0).getId();

        for (int k = 0; k < 10; k++) {
            // The quiz alternates two flipper pages: even turns use the first list and question
            // view, odd turns the second.
            boolean first = k % 2 == 0;
            ListView answers = first ? quiz.getListView() : (ListView) quiz.findViewById(R.id.quiz_list_second);
            AnswerListAdapter adapter = (AnswerListAdapter) answers.getAdapter();
            assertEquals((k + 1) + " / 10", ((TextView) quiz.findViewById(R.id.quiz_cpt_question)).getText().toString());
            int good = goodAnswer(quiz, answers, first ? R.id.quiz_tv_question_1 : R.id.quiz_tv_question_2, matiere, db());
            if (k == 0) {
                // A wrong pick: it turns red, the good one green, and gives no point
                int wrong = (good + 1) % adapter.getCount();
                shadowOf(answers).performItemClick(wrong);
                assertEquals(Color.rgb(194, 4, 4), adapter.getItem(wrong).getBackground());
                assertEquals(Color.rgb(3, 175, 100), adapter.getItem(good).getBackground());
            } else if (k == 1) {
                // The time runs out: the good answer turns red, no point
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
                assertEquals(Color.rgb(194, 4, 4), adapter.getItem(good).getBackground());
            } else {
                shadowOf(answers).performItemClick(good);
            }
            // The counter shows k + 2 once the quiz moves on. After the tenth question (k = 9,
            // next = 11) the quiz finishes instead.
            int next = k + 2;
            AppRunner.waitUntil(() -> next > 10 ? quiz.isFinishing()
                    : ((TextView) quiz.findViewById(R.id.quiz_cpt_question)).getText().toString().startsWith(next + " "));
        }

        Matiere saved = db().getMatieres(BREVET).get(0);
        assertTrue(saved.isFinished());
        // 8 good answers out of 10, since the first turn was wrong and the second ran out of time:
        // 8 / 10 × 20 = 16.
        assertEquals(16f, saved.getMoyenne(), 0f);
        // On finishing, the quiz opens the report card again.
        BulletinActivity back = AppRunner.startNext(quiz);
        assertEquals("16.00 / 20", ((TextView) back.findViewById(R.id.tv_bulletin_moy_generale)).getText().toString());
        // One subject is finished and one is not, so the button reads continuer.
        assertEquals(R.drawable.bt_continuer, drawableOf(back, R.id.bt_bulletin_start));
    }

    @Test
    public void leavingTheQuizDuringThePauseAfterAnAnswerGoesNoFurther() throws InterruptedException {
        BulletinActivity card = brevetCard();
        card.findViewById(R.id.bt_bulletin_start).performClick();
        QuizActivity quiz = AppRunner.startNext(card);
        shadowOf(quiz.getListView()).performItemClick(0);
        quiz.onBackPressed();
        assertTrue(quiz.isFinishing());

        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1 / 10", ((TextView) quiz.findViewById(R.id.quiz_cpt_question)).getText().toString());
    }

    /**
     * Marks both subjects finished with the given averages and times of 60 s and 45 s, then opens
     * the card.
     */
    private BulletinActivity finishedBrevet(float maths, float histoire) {
        List<Matiere> matieres = db().getMatieres(BREVET);
        db().updateMatiere(matieres.get(0).getId(), BREVET, 60000, maths, true);
        db().updateMatiere(matieres.get(1).getId(), BREVET, 45000, histoire, true);
        return brevetCard();
    }

    @Test
    public void aPassedBulletinGivesItsDiplomaListedInMesDiplomesAndRestartResetsIt() {
        BulletinActivity card = finishedBrevet(12, 8);

        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        // With coefficients 2 and 1: (12 × 2 + 8 × 1) / 3 = 32 / 3 ≈ 10.67.
        assertEquals("Moyenne : 10.67/20 !", ((TextView) result.findViewById(R.id.dialog_moyenne)).getText().toString());
        assertEquals(R.drawable.bt_recommencer, drawableOf(card, R.id.bt_bulletin_start));
        assertEquals(10.67f, db().getDiplomeFromBulletin("Brevet des collèges").getMoyenne(), 0.01f);

        MesDiplomesActivity diplomes = Robolectric.buildActivity(MesDiplomesActivity.class).setup().get();
        assertEquals("Brevet des collèges\n10.67\n", AppRunner.screenText(diplomes.findViewById(R.id.mes_diplomes_table_layout)));

        // The recommencer click reopens the card and resets every subject of the bulletin to
        // unfinished with a zero average.
        card.findViewById(R.id.bt_bulletin_start).performClick();
        assertEquals(BulletinActivity.class.getName(), shadowOf(card).getNextStartedActivity().getComponent().getClassName());
        for (Matiere m : db().getMatieres(BREVET)) {
            assertFalse(m.isFinished());
            assertEquals(0f, m.getMoyenne(), 0f);
        }
    }

    @Test
    public void aFailedBulletinGivesNoDiploma() {
        // (8 × 2 + 9) / 3 ≈ 8.33, which gives the failure text and no diploma.
        finishedBrevet(8, 9);

        Dialog result = ShadowDialog.getLatestDialog();
        assertEquals("Désolé... vous n'avez pas validé cet obvoZa.",
                ((TextView) result.findViewById(R.id.dialog_text)).getText().toString());
        assertTrue(db().getDiplomes().isEmpty());
    }

    @Test
    public void mesDiplomesWithNoDiploma() {
        MesDiplomesActivity diplomes = Robolectric.buildActivity(MesDiplomesActivity.class).setup().get();
        // With no diploma, the table shows a message and a dash.
        assertEquals("Aucun diplôme obtenu !\n-\n", AppRunner.screenText(diplomes.findViewById(R.id.mes_diplomes_table_layout)));
    }

    @Test
    public void updateDiplomeKeepsOnlyABetterResult() {
        long id = db().addDiplome("Brevet des collèges", 14f, 120f);
        // Each row holds the tried average and time, then the average and time expected to be
        // kept. A lower average (13.5) and an equal result change nothing. The same average in
        // less time (90) replaces the result, and so does a higher average even when slower (15 in
        // 200).
        float[][] tries = { { 13.5f, 60f, 14f, 120f }, { 14f, 120f, 14f, 120f }, { 14f, 90f, 14f, 90f }, { 15f, 200f, 15f, 200f } };
        for (float[] t : tries) {
            db().updateDiplome(id, "Brevet des collèges", t[0], t[1]);
            Diplome kept = db().getDiplome(id);
            assertEquals(t[2], kept.getMoyenne(), 0f);
            assertEquals(t[3], kept.getTemps(), 0f);
        }
    }

    /** Everything the database holds, by names, in a stable order. */
    private String content() {
        // Walks categories, bulletins, subjects and questions. Questions are sorted so that the
        // text does not depend on the order getQuestions returns them in.
        StringBuilder text = new StringBuilder();
        for (Categorie c : db().getCategories()) {
            text.append(c.getNom()).append('\n');
            for (Bulletin b : db().getBulletins(c.getId())) {
                text.append(' ').append(b.getNom()).append('\n');
                for (Matiere m : db().getMatieres(b.getId())) {
                    text.append("  ").append(m.getNom()).append(' ').append(m.getCoeff()).append(' ')
                            .append(m.getDureeQuestion()).append('\n');
                    List<String> questions = new ArrayList<String>();
                    for (Question q : db().getQuestions(m.getId(), 100))
                        questions.add(q.getQuestion() + "|" + q.getAuteur() + "|" + String.join("|", q.getAnswers()));
                    Collections.sort(questions);
                    text.append(String.join("\n", questions)).append('\n');
                }
            }
        }
        return text.toString();
    }

    @Test
    public void aFailedFirstCopyStopsTheStartAndTheNextStartCopiesAgain() {
        // The wrapper hands out the system's assets, which lack the app's database, so the first
        // copy fails.
        Context noAssets = new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        };
        // The constructor throws an Error with this message when the copy fails.
        Error failed = assertThrows(Error.class, () -> new ObvoZaDatabaseManager(noAssets));
        assertEquals("Unable to create database", failed.getMessage());
        // The failed copy leaves nothing that stops the next getInstance from copying again.
        assertEquals("Examens", db().getCategories().get(0).getNom());
    }

    @Test
    public void createDatabaseReadsEachRowKindOfAllCsvAsTheShippedDatabaseHoldsIt() {
        // Snapshot of the shipped content, taken before the tables are wiped.
        String shipped = content();
        SQLiteDatabase raw = SQLiteDatabase.openDatabase(app.getDatabasePath("obvozaDB").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        // Empties the four tables directly on the file, without the manager, so content() gives an
        // empty text.
        for (String table : new String[] { "categorie_TABLE", "bulletin_TABLE", "matiere_TABLE", "question_TABLE" })
            raw.delete(table, null, null);
        raw.close();
        assertEquals("", content());

        // Refilling from all.csv must give back exactly the shipped content.
        db().createDatabase();
        assertEquals(shipped, content());
        // Answers are joined with "|", so a question with two empty answers ends in "||".
        assertTrue(shipped.contains("\nLa ceinture de sécurité est-elle obligatoire à l'arrière ?|M. Bernard|Vrai|Faux||\n"));
    }
}

/*
 * An IntentService that turns each alarm broadcast into a notification, chosen by the "type" extra
 * that AlarmReceiver forwards. "alarm" posts a practice prompt that opens MainActivity,
 * "repetition_words" posts a repetition prompt that opens RepetitionActivity, and any other value
 * posts a packing checklist. The practice and repetition prompts show a random long quote in the
 * expanded view and an independently chosen short quote in the collapsed view. Both use
 * notification id 1, so each replaces the other, while the packing notice uses id 2 and can be
 * shown beside them. After posting, the service releases the wake lock that AlarmReceiver
 * acquired.
 */
package melmetix.hogskoleprovet.broadcastreceiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import melmetix.hogskoleprovet.R;
import melmetix.hogskoleprovet.activity.MainActivity;
import melmetix.hogskoleprovet.activity.RepetitionActivity;

import java.util.Random;

public class SchedulingService extends IntentService {
    /**
     * Long texts for the expanded BigTextStyle view; 25 entries, one picked uniformly at random
     * per notification.
     */
    private static final String[] quotes = {
            "Att studera är som att ro uppför strömmen, den som inte tar krafttag glider tillbaka.",
            "Bra påbörjat är hälften gjort.",
            "Den enda verkliga utbildningen får man av det som går en emot.",
            "Den som aldrig har gått i skola vill kanske stjäla ur en järnvägsvagn, men om han har fått universitetsutbildning vill han kanske stjäla hela järnvägen.",
            "Den som försummar studier som ung förlorar det förflutna och är död för framtiden.",
            "Det vi lär, lär vi genom att göra det.",
            "Det är bättre att fråga och verka okunnig än att inte fråga och förbli det.",
            "Kunskap är inte nog, den måste också brukas; vilja är inte nog, vi måste också handla.",
            "Knowledge is power.",
            "Sätt i dig all din lärdom på morgonen men smält den i sällskap på kvällen.",
            "Education is the most powerful weapon, which you can use to change the world.",
            "Visdom är inte resultatet av utbildning, utan ett livslångt försök att uppnå det.",
            "Alla lärare kan förklara vad de förväntar sig av oss. Men en bra lärare väcker våra förväntningar på oss själva.",
            "Att lära sig saker handlar om att plötsligt förstå något man alltid förstått, men på ett nytt sätt.",
            "Att lära sig humor är som att lära sig matematik, praktik ger perfektion.",
            "Att gå vilse är att lära sig att hitta.",
            "Att lära sig är inte en barnlek; vi kan inte lära oss utan smärta.",
            "Att lära utan att tänka har inget värde. Att tänka utan att lära är farligt.",
            "Att lära är bittert, men frukten är söt.",
            "Det ligger i människans rätta natur att lära från misstag, inte från exempel.",
            "Det är en stor fördel att tidigt begå de misstag man kan lära något av.",
            "Du kan veta tio saker bara av att lära dig en.",
            "Allting är lätt, bara man kan det.",
            "Det finns en plats på jorden, där solen aldrig ler. Den platsen heter skola, dit vill jag aldrig mer.",
            "Jag hör och glömmer. Jag ser och minns. Jag gör och förstår."};

    /**
     * Collapsed content text, drawn separately from the long quote, so the two shown together are
     * usually unrelated.
     */
    private static final String[] shortQuotes = {
            "Bra påbörjat är hälften gjort.",
            "Det vi lär, lär vi genom att göra det.",
            "Knowledge is power.",
            "Att gå vilse är att lära sig att hitta.",
            "Att lära är bittert, men frukten är söt.",
            "Du kan veta tio saker av att lära dig en.",
            "Allting är lätt, bara man kan det.",
            "Jag hör och glömmer. Jag gör och förstår."};

    public SchedulingService() {
        // The name is used for the IntentService worker thread.
        super("SchedulingService");
    }

    /**
     * Created lazily once and reused by all three show methods; each one resets title, text, icon,
     * auto-cancel, style and content intent, so no field carries over from a previous notification
     * kind.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;

    private void showRepetitionNotification() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(SchedulingService.this, RepetitionActivity.class);
        // Request code 0 is shared with the other methods, but the target activities differ, so
        // the PendingIntents stay distinct.
        PendingIntent pIntent = PendingIntent.getActivity(SchedulingService.this, 0, intent, 0);

        // nextInt(quotes.length) returns 0 to 24, always a valid index; a fresh Random is created
        // per draw.
        String bigText = quotes[new Random().nextInt(quotes.length)];
        // nextInt over 8 short quotes returns indexes 0 to 7.
        String shortText = shortQuotes[new Random().nextInt(shortQuotes.length)];
        if (notificationBuilder == null) notificationBuilder = new NotificationCompat.Builder(SchedulingService.this);

        Notification notification = notificationBuilder
                .setContentTitle("Dags att repetera? :-)")
                .setContentText(shortText)
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setContentIntent(pIntent)
                .build();

        // Id 1 is shared with the practice notification, so posting this replaces a practice
        // prompt that is still showing.
        notificationManager.notify(1, notification);
    }

    private void showPracticeNotification() {
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent = new Intent(SchedulingService.this, MainActivity.class);
        // Same target and request code as the packing notification, so both resolve to the same
        // PendingIntent.
        PendingIntent pIntent = PendingIntent.getActivity(SchedulingService.this, 0, intent, 0);

        String bigText = quotes[new Random().nextInt(quotes.length)];
        String shortText = shortQuotes[new Random().nextInt(shortQuotes.length)];
        if (notificationBuilder == null) notificationBuilder = new NotificationCompat.Builder(SchedulingService.this);

        Notification notification = notificationBuilder
                .setContentTitle("Dags att öva? :-)")
                .setContentText(shortText)
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(bigText))
                .setContentIntent(pIntent)
                .build();

        // Same id 1 as the repetition notice; the latest of the two wins.
        notificationManager.notify(1, notification);
    }

    private void showPackingNotification(){
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(SchedulingService.this, MainActivity.class);
        PendingIntent pIntent = PendingIntent.getActivity(SchedulingService.this, 0, intent, 0);

        if (notificationBuilder == null) notificationBuilder = new NotificationCompat.Builder(SchedulingService.this);

        // Fixed checklist text, no random quote; the collapsed line is a shorter form of the
        // expanded one.
        Notification notification = notificationBuilder
                .setContentTitle("Är du redo?! :-)")
                .setContentText("Packa leg, rak linjal och lunch.")
                .setSmallIcon(R.drawable.logo)
                .setAutoCancel(true)
                .setStyle(new NotificationCompat.BigTextStyle().bigText("Packa leg, rak linjal, suddgummi och klocka/tidtagur samt förbered mellanmål (det kan bli långa köer) och lunch"))
                .setContentIntent(pIntent)
                .build();

        // A separate id keeps this notice from replacing or being replaced by the practice and
        // repetition prompts.
        notificationManager.notify(2, notification);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String type = intent.getStringExtra("type");
        Log.d("type", "service: " + (type == null));
        // Trace: the "reminder" type set by AlarmReceiver.scheduleReminder matches neither
        // literal, so it reaches the else branch and shows the packing notice.
        if (type.equals("alarm"))
            showPracticeNotification();
        else if (type.equals("repetition_words")) {
            showRepetitionNotification();
        } else {
            showPackingNotification();
        }
        // Called after the notification is posted so the device stays awake for the whole
        // handling; without it the wake lock from AlarmReceiver is not released.
        AlarmReceiver.completeWakefulIntent(intent);
    }
}

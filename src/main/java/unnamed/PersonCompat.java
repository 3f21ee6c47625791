/*
 * Static helpers around android.app.Person: one returns the person typed as Parcelable, and the
 * other builds a MessagingStyle message with that person as sender.
 */
package unnamed;

import android.app.Notification;
import android.app.Person;
import android.os.Parcelable;

public abstract class PersonCompat {

    public static Parcelable toParcelable(Person person){
        return person;
    }

    public static Notification.MessagingStyle.Message createMessage(CharSequence text,long timestamp,Person sender){
        return new Notification.MessagingStyle.Message(text, timestamp, sender);
    }
}

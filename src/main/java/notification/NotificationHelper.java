/*
 * Passes a Person to a Notification.Builder's addPerson through one static helper.
 */
package notification;

import android.app.Notification;
import android.app.Person;

public final class NotificationHelper {

    public static void addPerson(Notification.Builder builder, Person user) {
        builder.addPerson(user);
    }
}

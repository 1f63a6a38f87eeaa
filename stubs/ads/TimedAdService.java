package ads;

import com.melmebex.artwork.ArtworkImageModel;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Stand-in for the ad service, which is outside this app: it decides when timed ads are due and
 * hands them to the observing screens. Here an ad is due when publish is called.
 */
public class TimedAdService extends Observable {

    public void publish(ArrayList<ArtworkImageModel> ads) {
        setChanged();
        notifyObservers(ads);
    }
}

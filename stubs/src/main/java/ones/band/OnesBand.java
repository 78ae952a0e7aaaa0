// Stand-in for the Ones band, the Bluetooth body-composition wrist band (a device that can't be had here).
// The band in reach is described by the properties file named by the system property "ones.band":
//   address=00:11:22:33:44:55   weight=72.5   fat=21.3   muscle=30.2   battery=80   steps.20261208=5400
// With no property or no file there is no band in reach.
package ones.band;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class OnesBand {

    // one body reading, as the band sends it: whole and tenth parts
    public static class Reading {
        public int weight, weightDec, fat, fatDec, muscle, muscleDec;
    }

    private final Properties mProps;
    private boolean mConnected;

    private OnesBand(Properties props) {
        mProps = props;
    }

    // the band in reach, or null
    public static OnesBand scan() {
        String file = System.getProperty("ones.band");
        if (file == null) return null;
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (IOException e) {
            return null;
        }
        return new OnesBand(props);
    }

    // the band with this address, connected; null when it is not in reach
    public static OnesBand connect(String address) {
        OnesBand band = scan();
        if (band == null || !band.getAddress().equals(address)) return null;
        band.mConnected = true;
        return band;
    }

    public String getAddress() {
        return mProps.getProperty("address");
    }

    public void disconnect() {
        mConnected = false;
    }

    public Reading measure() throws IOException {
        if (!mConnected) throw new IOException("band not connected");
        Reading r = new Reading();
        r.weight = whole("weight");
        r.weightDec = tenth("weight");
        r.fat = whole("fat");
        r.fatDec = tenth("fat");
        r.muscle = whole("muscle");
        r.muscleDec = tenth("muscle");
        return r;
    }

    public int getBattery() {
        return Integer.parseInt(mProps.getProperty("battery", "0"));
    }

    // steps per day, yyyyMMdd to steps
    public Map<String, Integer> getSteps() {
        Map<String, Integer> steps = new TreeMap<>();
        for (String key : mProps.stringPropertyNames()) {
            if (key.startsWith("steps.")) steps.put(key.substring(6), Integer.parseInt(mProps.getProperty(key)));
        }
        return steps;
    }

    private int tenths(String key) {
        return Math.round(Float.parseFloat(mProps.getProperty(key)) * 10);
    }

    private int whole(String key) {
        return tenths(key) / 10;
    }

    private int tenth(String key) {
        return tenths(key) % 10;
    }
}

/*
 * Groups sensor traces so each trace id appears once. addTrace and addAll merge an incoming trace
 * into the stored one with the same id, or append it. The constructor's list is kept and mutated
 * in place, and getTraces returns that same list. getTrace and containsTrace find traces by id
 * with a linear scan.
 */
package app.trace;

import com.bramerel.signal.sensors.raw.wifi.Bssid;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataPacket {

    private static final long serialVersionUID = -7063299235195311620L;
    protected List<SensorTrace> traces;

    public DataPacket(List<SensorTrace> traces) {
        this.traces = traces;
    }

    public List<SensorTrace> getTraces() {
        return traces;
    }

    /**
     * Union of BSSIDs over all traces, deduplicated through a HashSet, so order is unspecified.
     */
    public List<Bssid> getAllReadings() {
        Set<Bssid> bssids = new HashSet<>();
        for (SensorTrace trace : traces) {
            bssids.addAll(trace.getWifiReadings());
        }
        return new ArrayList<>(bssids);
    }

    public boolean isEmpty() {
        return traces.isEmpty();
    }

    public DataPacket addAll(DataPacket that) {
        for (SensorTrace trace : that.traces)
            addTrace(trace);
        return this;
    }

    /**
     * contains uses SensorTrace.equals, which compares ids only. The stored trace then takes the
     * new one's lists, and merge throws if both hold data for the same type.
     */
    public DataPacket addTrace(SensorTrace trace) {
        if (traces.contains(trace))
            getTrace(trace.getTraceId()).merge(trace);
        else
            traces.add(trace);
        return this;
    }

    public SensorTrace getTrace(String traceId) {
        SensorTrace trace = null;
        for (SensorTrace t : traces)
            if (t.getTraceId().equals(traceId)) {
                trace = t;
                break;
            }
        if (trace == null)
            throw new RuntimeException("The data packet doesn't contain a trace with ID " + traceId + ".");
        return trace;
    }

    public boolean containsTrace(String traceId) {
        boolean res = false;
        for (SensorTrace t : traces)
            if (t.getTraceId().equals(traceId)) {
                res = true;
                break;
            }
        return res;
    }


}

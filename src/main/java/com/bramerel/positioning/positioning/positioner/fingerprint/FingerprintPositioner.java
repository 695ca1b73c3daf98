/*
 * Turns a WiFi fingerprint match, given as a map from candidate positions to likelihoods, into one
 * indoor location with an accuracy, and passes it to listeners. The position is the
 * likelihood-weighted sum of the candidates, and the accuracy is a three-sigma spread around that
 * position. start and stop only flip the running flag that gates onLocate, and the remaining
 * methods come from IdlePositioner.
 */
package com.bramerel.positioning.positioning.positioner.fingerprint;

import com.bramerel.positioning.model.location.Location;
import com.bramerel.positioning.model.location.PositioningLocation;
import com.bramerel.positioning.positioning.positioner.FusionType;
import com.bramerel.signal.place.Floor;
import com.bramerel.signal.place.LatLon2;

import java.util.Map;

import app.geo.GeoMath;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FingerprintPositioner extends IdlePositioner {

  private static final Logger LOG = LoggerFactory.getLogger(FingerprintPositioner.class);

  @Override
  public void onLocate(
      String deviceId,
      Floor floor,
      Map<LatLon2, Double> location,
      long timestamp) {
    // Matches that arrive while the positioner is stopped are dropped.
    if (!running.get()) {
      return;
    }
    LatLon2 locate = centroid(location);
    double maxVar = spread(location, locate);
    // The Location carries the floor argument, while its point carries the floor of the first
    // candidate.
    notifyListeners(new Location(deviceId, floor, locate), maxVar, timestamp, FusionType.WIFI_INDOOR, PositioningLocation.PositioningType.WIFI);
  }

  @Override
  public void start() {
    // compareAndSet makes repeated start or stop calls harmless.
    running.compareAndSet(false, true);
  }

  @Override
  public void stop() {
    running.compareAndSet(true, false);
  }

  // Likelihood-weighted mean of the candidate positions; the floor is taken from the first candidate.
  private LatLon2 centroid(Map<LatLon2, Double> rtts) {
    if (rtts == null || rtts.isEmpty()) {
      // An empty or null map makes this throw out of onLocate to whoever delivered the match.
      throw new RuntimeException("LatLon distribution is empty.");
    }
    double latSum = 0;
    double lonSum = 0;
    Floor floor = null;
    for (LatLon2 pos: rtts.keySet()) {
      double likelihood = rtts.get(pos);
      latSum += likelihood * pos.getLatitude();
      lonSum += likelihood * pos.getLongitude();
      // Map iteration order decides which candidate's floor is used.
      if (floor == null) {
         floor = pos.getFloor();
      }
    }
    return new LatLon2(latSum, lonSum, floor);
  }

  // Three times the larger of the latitude and longitude standard deviations, as a distance.
  private double spread(Map<LatLon2, Double> rtts, final LatLon2 locate) {
    double latVar = 0.0;
    double lonVar = 0.0;
    for (LatLon2 pos: rtts.keySet()) {
      double likelihood = rtts.get(pos);
      // Distances are measured separately along each axis: latitude with both longitudes at 0, and
      // longitude with both latitudes at 0. Example: two candidates of weight 0.5, each a distance
      // d north and south of the centre, give latVar d², sigma d and a result of 3d.
      latVar += likelihood * Math.pow(GeoMath.haversineDistance(locate.getLatitude(), 0, pos.getLatitude(), 0), 2);
      lonVar += likelihood * Math.pow(GeoMath.haversineDistance(0, locate.getLongitude(), 0, pos.getLongitude()), 2);
    }
    double maxVar = Math.max(Math.sqrt(latVar), Math.sqrt(lonVar));
    return maxVar*3;
  }

  @Override
  public String getName() {
    return "Fingerprinting";
  }
}

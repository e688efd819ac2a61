// Stands in for the Unity SCAR adapter's ad request metadata (placement and ad unit ids), under the shrunk build's name.
package app.ads;

public class AdRequest {
    public String placementId;
    public String adUnitId;
}

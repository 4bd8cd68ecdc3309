package bands;

/**
 * Marks a market band whose header shows the stardust effect (BaseMarketBinder.isStardustVisible).
 */
public interface StardustBand {
}

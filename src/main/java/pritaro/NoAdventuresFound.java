package pritaro;

/**
 * Posted when an action on a user vintage matches no challenge (CheckPritaroWorker).
 */
public class NoAdventuresFound {
}

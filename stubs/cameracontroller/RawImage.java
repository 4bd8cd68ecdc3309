package cameracontroller;

/**
 * Stand-in for the camera engine's raw (DNG) image (the engine is not in the tree and no registry
 * serves it): the app never takes raw pictures, so it has no members.
 */
public class RawImage {
}

package crop;

/**
 * The result of cropping a photo that CropPhotoViewModel.cropResult holds; nothing reads a field
 * of it yet.
 */
public class CropResult {
}

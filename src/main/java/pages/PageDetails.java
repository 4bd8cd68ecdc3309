package pages;

/**
 * The details of a style, grape or region page; PageDetailBaseActivity holds one per page.
 */
public class PageDetails {
}

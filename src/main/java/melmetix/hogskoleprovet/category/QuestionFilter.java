/*
 * Seven plain enum constants, with no fields or methods of their own.
 */
package melmetix.hogskoleprovet.category;

public enum QuestionFilter {
    NORMAL,
    FAV,
    WRONG,
    MORF,
    SOLUTION,
    LEARN,
    REVIEW
}

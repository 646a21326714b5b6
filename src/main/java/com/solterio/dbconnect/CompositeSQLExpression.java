package com.solterio.dbconnect;

/**
 * An SQL expression that joins a number of SQL expressions with an operator, such as AND or OR.
 * Expressions that are null or produce empty SQL are skipped.
 */
public class CompositeSQLExpression extends SQLExpression
{
    private final SQLExpression[] expressions;
    private final String operator;

    /**
     * The length of the previous result plus 10 sizes the next buffer, so repeated calls seldom
     * need to grow it.
     */
    private transient int lastLen = 54;

    /**
     * Creates a SQLExpression with the operator between the two provided expressions. The left
     * and right expressions must be to a proper where statement or logical expression.
     *
     * @param exp1             the left SQL expression
     * @param operator         the operator, usually AND or OR.
     * @param exp2             the right SQL expression
     */
    public CompositeSQLExpression(SQLExpression exp1, String operator, SQLExpression exp2)
    {
        this(new SQLExpression[]{exp1, exp2}, operator);
    }

    public CompositeSQLExpression(SQLExpression[] expressions, String operator)
    {
        this.expressions = expressions;
        // The operator is trimmed because getSQL puts exactly one space on each side of it.
        this.operator = operator.trim();
    }

    public String getSQL()
    {
        StringBuffer sb = new StringBuffer(lastLen + 10);

        for (int i = 0; i < expressions.length; i++)
        {
            SQLExpression expr = expressions[i];
            String nextSQL = expr != null ? expr.getSQL() : null;

            if (nextSQL != null && nextSQL.length() > 0)
            {
                // The operator goes only between non-empty parts. For example "a=1", "" and "b=2"
                // joined with AND give "a=1 AND b=2". No parentheses are added.
                if (operator != null && sb.length() > 0)
                {
                    sb.append(' ');
                    sb.append(operator);
                    sb.append(' ');
                }
                sb.append(nextSQL);
            }
        }
        lastLen = sb.length();
        return sb.toString();
    }

}

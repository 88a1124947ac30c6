/*
 * Holds an ordered list of field conditions and tests an in-memory object against them. Each add
 * method appends a ConstraintClause and returns this for chaining. match then reads every clause's
 * column value from the object through the dao's TableInfo reflection and compares it with
 * compare. Every clause must pass, so clauses combine with AND, and evaluation stops at the first
 * failure. A list with no clauses matches anything, while unknown columns, null field values and
 * exceptions all count as a mismatch.
 */
package com.tencent.solromex.social.core.database;

import com.j256.ormlite.field.FieldType;
import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.Collection;

public class ObserverConstraint {

    /**
     * Kept in insertion order; match evaluates them in this order.
     */
    private ArrayList<ConstraintClause> constraints = new ArrayList();

    enum ConstraintType {
        equal,
        notEqual,
        greater,
        greaterAndEqual,
        less,
        lessAndEqual,
        between,
        in,
        notIn,
    }

    public class ConstraintClause {
        ConstraintType constraint;
        String fieldName;
        /**
         * Holds one value for single comparisons, two for between (in the order given), and any
         * number for in and notIn.
         */
        ArrayList values = new ArrayList();

        public ConstraintClause(ConstraintType constraint, String fieldName, Object value) {
            this.constraint = constraint;
            this.fieldName = fieldName;
            this.values.add(value);
        }

        /**
         * addAll copies the elements into this clause's own list, so later changes to the caller's
         * collection do not affect the clause. A null collection throws here, in the add call.
         */
        public ConstraintClause(ConstraintType constraint, String fieldName, Collection values) {
            this.constraint = constraint;
            this.fieldName = fieldName;
            this.values.addAll(values);
        }
    }

    public static ObserverConstraint create() {
        ObserverConstraint observerConstraint = new ObserverConstraint();
        return observerConstraint;
    }

    public ObserverConstraint addEqual(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.equal, fieldName, value));
        return this;
    }

    public ObserverConstraint addNotEqual(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.notEqual, fieldName, value));
        return this;
    }

    public ObserverConstraint addGreater(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.greater, fieldName, value));
        return this;
    }

    public ObserverConstraint addGreaterAndEqual(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.greaterAndEqual, fieldName, value));
        return this;
    }

    public ObserverConstraint addLess(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.less, fieldName, value));
        return this;
    }

    public ObserverConstraint addLessAndEqual(String fieldName, Object value) {
        constraints.add(new ConstraintClause(ConstraintType.lessAndEqual, fieldName, value));
        return this;
    }

    public ObserverConstraint addBetween(String fieldName, Object value, Object secondValue) {
        // Builds the list [value, secondValue]. The bounds need not be ordered low-then-high,
        // because matchSingle's between case accepts either order.
        ArrayList valueList = new ArrayList() {{
            add(value);
            add(secondValue);
        }};
        constraints.add(new ConstraintClause(ConstraintType.between, fieldName, valueList));
        return this;
    }

    public ObserverConstraint addIn(String fieldName, Collection values) {
        constraints.add(new ConstraintClause(ConstraintType.in, fieldName, values));
        return this;
    }

    public ObserverConstraint addNotIn(String fieldName, Collection values) {
        constraints.add(new ConstraintClause(ConstraintType.notIn, fieldName, values));
        return this;
    }

    public boolean match(BaseDao dao, Object object) {
        // With no clauses, every object matches.
        if (constraints.size() == 0) {
            return true;
        }

        boolean result = true;
        for (ConstraintClause constraint : constraints) {
            // Short-circuits: with clauses [a > 5, b == x] and a equal to 3, the second clause is
            // never evaluated.
            result = matchSingle(dao, object, constraint);
            if (result == false) {
                break;
            }
        }

        return result;
    }

    private boolean matchSingle(BaseDao dao, Object object, ConstraintClause clause) {
        try {
            // fieldName is looked up as a column name. A null result returns false, and any
            // exception from the lookup is caught below and also yields false.
            FieldType fieldType = dao.getTableInfo().getFieldTypeByColumnName(clause.fieldName);
            if (fieldType == null || fieldType.getField() == null) {
                return false;
            }

            Object realValue = fieldType.getField().get(object);
            // The throw lands in the catch below, so a null field value never matches any clause,
            // notEqual and notIn included.
            if (realValue == null) {
                throw new RuntimeException("value is null");
            }

            switch (clause.constraint) {
                case equal:
                    // compare requires identical classes, so an Integer field against a Long value
                    // 5L gives classError and equal fails.
                    CompareResult result = compare(realValue, clause.values.get(0));
                    return result == CompareResult.equal;
                case notEqual: {
                    // True for every result other than equal, including classError and noRelation,
                    // so a type mismatch counts as not equal.
                    CompareResult comparison = compare(realValue, clause.values.get(0));
                    return comparison != CompareResult.equal;
                }
                case less: {
                    CompareResult comparison = compare(realValue, clause.values.get(0));
                    return comparison == CompareResult.less;
                }
                case lessAndEqual: {
                    CompareResult comparison = compare(realValue, clause.values.get(0));
                    return comparison == CompareResult.equal || comparison == CompareResult.less;
                }
                case greater: {
                    CompareResult comparison = compare(realValue, clause.values.get(0));
                    return comparison == CompareResult.greater;
                }
                case greaterAndEqual: {
                    CompareResult comparison = compare(realValue, clause.values.get(0));
                    return comparison == CompareResult.equal || comparison == CompareResult.greater;
                }
                case between: {
                    CompareResult firstComparison = compare(realValue, clause.values.get(0));
                    CompareResult secondComparison = compare(realValue, clause.values.get(1));
                    // Inclusive in both orders. Value 5 with bounds (1, 10) gives greater then
                    // less, which is true. Bounds (10, 1) give less then greater, also true. Value
                    // 10 hits equal.
                    return firstComparison == CompareResult.equal || secondComparison == CompareResult.equal ||
                            (firstComparison == CompareResult.less && secondComparison == CompareResult.greater) ||
                            (firstComparison == CompareResult.greater && secondComparison == CompareResult.less);
                }
                case in: {
                    for (Object obj : clause.values) {
                        CompareResult comparison = compare(realValue, obj);
                        if (comparison == CompareResult.equal) {
                            return true;
                        }
                    }
                    return false;
                }
                // With an empty value list, this returns true.
                case notIn: {
                    for (Object obj : clause.values) {
                        CompareResult comparison = compare(realValue, obj);
                        if (comparison == CompareResult.equal) {
                            return false;
                        }
                    }
                    return true;
                }
                // All nine ConstraintType constants have a case above, so this branch runs only if
                // a constant is added without one.
                default: {
                    throw new RuntimeException("not supported constraint clause:" + clause.constraint.name());
                }
            }
        } catch (Exception e) {
            // Every failure is logged and turned into a mismatch rather than propagated.
            Logger.e(ObserverConstraint.class.getSimpleName(), "exception", e);
            return false;
        }

    }

    enum CompareResult {
        equal, less, greater, noRelation, objectNull, classError
    }

    private CompareResult compare(Object a, Object b) {
        if (a == null || b == null) {
            return CompareResult.objectNull;
        }
        // Exact class match is required, with no numeric widening; Integer versus Long is
        // classError.
        if (a.getClass() != b.getClass()) {
            return CompareResult.classError;
        }

        if (a instanceof Integer) {
            int value = Integer.compare((Integer) a, (Integer) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof Short) {
            // Short and Byte differences fit in an int (at most 65535 in size), so this
            // subtraction cannot overflow.
            int value = ((Short) a) - ((Short) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof Long) {
            long value = Long.compare((Long) a, (Long) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof Byte) {
            int value = ((Byte) a) - ((Byte) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof Boolean) {
            if (a.equals(b)) {
                return CompareResult.equal;
            }
            // Orders true above false.
            return a.equals(true) ? CompareResult.greater : CompareResult.less;
        } else if (a instanceof Float) {
            float value = ((Float) a) - ((Float) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof Double) {
            double value = ((Double) a) - ((Double) b);
            return value > 0 ? CompareResult.greater : value < 0 ? CompareResult.less : CompareResult.equal;
        } else if (a instanceof String) {
            // Strings are not ordered lexically. A string containing the other is greater and one
            // contained in the other is less. For example, "abc" versus "b" is greater, "b" versus
            // "abc" is less, and "ab" versus "cd" is noRelation.
            if (a.equals(b)) {
                return CompareResult.equal;
            }
            if (((String) a).contains((String) b)) {
                return CompareResult.greater;
            } else if (((String) b).contains((String) a)) {
                return CompareResult.less;
            }
            return CompareResult.noRelation;
        }
        // Any other type, for example a Date, yields classError and so never satisfies equal, in
        // or a range.
        return CompareResult.classError;
    }
}

/*
 * Evaluates integer expressions whose tokens are separated by '$', taking named variables from a
 * map. evaluate splits the text, toPostfix reorders the tokens with an operator stack, and
 * evaluatePostfix computes on an operand stack through resolveValue and applyOperator. Comparisons
 * and logic yield 1 or 0; parse errors return -1 and evaluation errors -2. outputQueue and
 * operandStack are rebuilt on each call, so one instance serves one evaluation at a time.
 */
package com.tencent.gsdk.expr;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;
import java.util.Vector;

public class ExpressionEvaluator
{
  private HashMap<String, Long> variables;
  private Stack<Long> operandStack;
  private HashMap<String, Integer> precedence;
  private Vector<String> outputQueue;

  public ExpressionEvaluator(HashMap<String, Long> _variables)
  {
    variables = _variables;
    // lower value binds tighter
    precedence = new HashMap<String, Integer>();
    precedence.put("*", 1);
    precedence.put("/", 1);
    precedence.put("+", 2);
    precedence.put("-", 2);
    precedence.put("<", 3);
    precedence.put("<=", 3);
    precedence.put(">", 3);
    precedence.put(">=", 3);
    precedence.put("==", 4);
    precedence.put("!=", 4);
    precedence.put("&&", 5);
    precedence.put("||", 6);
  }

  /**
   * Checks the variable map first, then treats '#'-prefixed tokens as literals with every '#'
   * stripped, so "#12" gives 12; other unknown names give 0, never null. A literal such as "#x"
   * throws NumberFormatException, which evaluatePostfix turns into -2.
   */
  public Long resolveValue(String item)
  {
    Long value;

    if ((value = variables.get(item)) != null) {
      return value;
    }
    // '#'-prefixed tokens are numeric literals
    if (item.startsWith("#")) {
      value = Long.parseLong(item.replace("#", ""));
      return value;
    }

    return 0L;
  }

  /**
   * The right operand is popped before the left, so postfix #7 #2 - gives 7-2=5. Too few operands
   * or division by zero throw and return -2, and extra operands are ignored, so #1 #2 returns 2.
   */
  public long evaluatePostfix(Vector<String> postfix)
  {
    long result;
    String item;
    try
    {
      operandStack = new Stack<>();

      for (Iterator<String> i = postfix.iterator(); i.hasNext(); )
      {
        item = i.next();

        if (!(isOperator(item))) {
          if(resolveValue(item) == null) {
            operandStack.clear();
            return 0;
          }else{
            operandStack.push(resolveValue(item));
          }
        }
        else
        {
          long tempRight = operandStack.pop().longValue();
          long tempLeft = operandStack.pop().longValue();


          operandStack.push(Long.valueOf(applyOperator(item, tempLeft, tempRight)));
        }
      }


      result = operandStack.pop().longValue();
    }catch (Exception excp) {
      return -2;
    }

    return result;
  }

  /**
   * Parentheses count as operators so toPostfix routes them to the operator stack instead of the
   * output.
   */
  public boolean isOperator(String item)
  {
    if ((item.equals("(")) || (item.equals(")")))
      return true;

    return (precedence.get(item) != null);
  }

  /**
   * Any non-zero operand counts as true, and both sides are already evaluated, so && and || never
   * short-circuit. / truncates (7/2 is 3), and a token with no case here, such as a parenthesis,
   * yields 0.
   */
  private long applyOperator(String operator, long leftOperand, long rightOperand)
  {
    boolean leftIsTrue = (leftOperand != 0L);
    boolean rightIsTrue = (rightOperand!= 0L);


    if (operator.equals("*")) {
      return leftOperand * rightOperand;
    }
    if (operator.equals("/")) {
      return leftOperand / rightOperand;
    }
    if (operator.equals("+")){
      return leftOperand + rightOperand;
    }
    if (operator.equals("-")) {
      return leftOperand - rightOperand;
    }
    if (operator.equals("<")) {
      return (leftOperand < rightOperand) ? 1 : 0;
    }
    if (operator.equals("<=")) {
      return (leftOperand <= rightOperand) ? 1 : 0;
    }
    if (operator.equals(">")) {
      return (leftOperand > rightOperand) ? 1L : 0L;
    }
    if (operator.equals(">=")) {
      return (leftOperand >= rightOperand) ? 1L : 0L;
    }
    if (operator.equals("==")) {
      return (leftOperand == rightOperand) ? 1L : 0L;
    }
    if (operator.equals("!=")) {
      return (leftOperand != rightOperand) ? 1L : 0L;
    }
    if (operator.equals("&&")) {
      return ((leftIsTrue) && (rightIsTrue)) ? 1 : 0;
    }
    if (operator.equals("||")){
      return ((leftIsTrue) || (rightIsTrue)) ? 1 : 0;
    }
    return 0;
  }

  /**
   * True when op1's number is larger, which in this table means op1 binds less tightly than op2;
   * if either operator is missing from the table, the result is false.
   */
  public boolean hasHigherPrecedence(String op1, String op2)
  {
    Integer op1Prec = precedence.get(op1);
    Integer op2Prec = precedence.get(op2);

    if ((op1Prec == null) || (op2Prec == null)) {
      return false;
    }

    return (op1Prec.intValue() > op2Prec.intValue());
  }

  /**
   * Example: tokens a + #2 * b become a #2 b * +, which with a=1 and b=3 evaluates to 7. A ')'
   * with operators stacked but no '(' below them empties the stack and throws, which evaluate
   * reports as -1.
   */
  public Vector<String> toPostfix(Vector<String> infixExp)
  {
    outputQueue = new Vector<String>();

    String item = "";
    Stack<String> operatorStack = new Stack<String>();

    for (Iterator<String> i = infixExp.iterator(); i.hasNext(); ) {
      item = i.next();

      if (!(isOperator(item))) {
        outputQueue.add(item);
      } else {
        if ((item.equals("(")) || (operatorStack.size() == 0)) {
          operatorStack.push(item);
        } else if (item.equals(")"))
        {
          while (!(operatorStack.peek().equals("(")))
          {
            outputQueue.add(operatorStack.pop());
          }
          operatorStack.pop();
        }
        else
        {
          // Stacked operators that bind tighter or equally are popped, so equal-precedence
          // operators group left to right: "a-b-c" evaluates as (a-b)-c.
          while ((operatorStack.size() != 0) &&
            (!(operatorStack.peek().equals("("))) && 
            ((hasHigherPrecedence(item, operatorStack.peek())) ||
             (precedence.get(item).equals(precedence.get(operatorStack.peek()))))) {
            outputQueue.add(operatorStack.pop());
          }
          operatorStack.push(item);
        }
      }
    }
    while (operatorStack.size() != 0)
    {
      outputQueue.add(operatorStack.pop());
    }
    return outputQueue;
  }

  public long evaluate(String expr) {
    try {
      // tokens are separated by '$'
      String[] nodes = expr.split("\\$");
      Vector<String> tokenList = new Vector<String>();
      for (int i = 0; i < nodes.length; i++){
        if(nodes[i] != null && nodes[i].length() > 0) {
          tokenList.add(nodes[i]);
        }
      }
      return evaluatePostfix(toPostfix(tokenList));
    }catch (Exception e){
      return -1;
    }
  }
}

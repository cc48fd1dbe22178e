package org.elbetor.commons.spring.spel;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.context.expression.BeanFactoryResolver;
import org.springframework.expression.Expression;
import org.springframework.expression.ExpressionParser;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.expression.spel.support.StandardEvaluationContext;

/**
 * SpEL parser that supports bean-related expressions like <code>"@testClass.say('hola!')"</code>.
 *
 */

public class SpringContextSpELParser implements BeanFactoryAware {

    private BeanFactory beanFactory;

    /**
     * Parse the passed SpEL expression, returning the result.
     * @param spELExpression SpEL expression
     * @return SpEl evaluation over the passed expression
     */
    public String parseSpELExpression(String spELExpression) {
        return parseSpELExpression(spELExpression, String.class);
    }

       /**
     * Parse the passed SpEL expression, returning the result.
     * @param spELExpression SpEL expression
     * @param desiredResultType The type the result must be coerced to
     * @return SpEl evaluation over the passed expression converted to the desired result
     */
    public String parseSpELExpression(String spELExpression, Class<String> desiredResultType) {
        // A new parser and context are built on every call, so nothing is cached between
        // expressions.
        ExpressionParser parser = new SpelExpressionParser();

        StandardEvaluationContext context = new StandardEvaluationContext();
        // Without this resolver, @name references such as @testClass cannot be looked up;
        // setBeanFactory must have run before any parse.
        context.setBeanResolver(new BeanFactoryResolver(this.beanFactory));

        Expression exp = parser.parseExpression(spELExpression);
        return exp.getValue(context, desiredResultType);
    }

     
    /**
     * The Spring container calls this when the class is registered as a bean; otherwise call it by
     * hand before parsing.
     */
    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {
        this.beanFactory = beanFactory;
    }
}
